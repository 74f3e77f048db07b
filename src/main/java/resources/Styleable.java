package resources;

import com.ixlerel.dev395873.app722160.R;

/**
 * Attribute sets read with obtainStyledAttributes; each array is in the index order its reader
 * uses.
 */
public final class Styleable {

    /** 0 flags, 1 height ratio, 2 parent id, 3 width ratio. */
    public static final int[] AspectRatioImageView = {
            R.attr.aspectRatioFlags,
            R.attr.aspectRatioHeightRatio,
            R.attr.aspectRatioParentId,
            R.attr.aspectRatioWidthRatio,
    };

    private Styleable() {
    }
}
