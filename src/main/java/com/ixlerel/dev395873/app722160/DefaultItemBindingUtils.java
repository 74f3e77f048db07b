package com.ixlerel.dev395873.app722160;

import com.ixlerel.dev395873.app722160.databinding.DashboardItemBinding;

/**
 * Binds a dashboard card: its title and a placeholder image, one colour per card.
 */
public class DefaultItemBindingUtils extends ItemBindingUtils {

    private static final int[] COLORS = {0xFF90CAF9, 0xFFA5D6A7, 0xFFFFCC80, 0xFFCE93D8};

    @Override
    public void bind(ItemViewHolder holder, Object item, String aspectRatio) {
        final DashboardItemBinding binding = (DashboardItemBinding) holder.binding;
        binding.title.setText((String) item);
        binding.image.setImageDrawable(placeholder(aspectRatio, COLORS[holder.getAdapterPosition() % COLORS.length]));
    }
}
