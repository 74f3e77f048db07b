/*
 * Gives typed access to the dashboard card's views without generated binding code. inflate
 * inflates the layout, and the constructor looks up the card root and its image and title children
 * once, keeping them in final fields. The data-binding hooks do nothing, because the layout has no
 * variables or observed fields.
 */
package com.ixlerel.dev395873.app722160.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlerel.dev395873.app722160.R;

/**
 * Binding of the dashboard_item layout: the card, its image and its title. It has no variables,
 * so it never has pending bindings.
 */
public class DashboardItemBinding extends ViewDataBinding {

    public final ImageView image;
    public final CardView card;
    public final TextView title;

    private DashboardItemBinding(View root) {
        // No binding component and a local field count of 0, so there are no observed fields whose
        // changes would reach onFieldChange.
        super(null, root, 0);
        // The layout's root must be a CardView, or this cast throws ClassCastException.
        card = (CardView) root;
        // findViewById gives null if the layout lacks the id, so image and title depend on the ids
        // in dashboard_item.
        image = (ImageView) root.findViewById(R.id.image);
        title = (TextView) root.findViewById(R.id.title);
    }

    public static DashboardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new DashboardItemBinding(inflater.inflate(R.layout.dashboard_item, parent, attachToParent));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returning false means this binding does not recognize the variable id.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
