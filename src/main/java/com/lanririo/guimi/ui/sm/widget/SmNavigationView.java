/*
 * A bottom navigation bar made of five item views. init inflates and binds the layout and puts the
 * items in a list whose order sets their positions. Each item is tagged with its index, so a click
 * selects that item by its tag. setSelectedPosition marks one item selected, resets the others and
 * then tells the listener, and switchRedPoint shows or hides a badge at the same kind of position.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.R;

import java.util.ArrayList;
import java.util.List;

public class SmNavigationView extends FrameLayout {

    @BindView(R.id.ds_layout)
    SmBottomNavigationItemView dsLayout;
    @BindView(R.id.fx_layout)
    SmBottomNavigationItemView fxLayout;
    @BindView(R.id.xx_layout)
    SmBottomNavigationItemView xxLayout;
    @BindView(R.id.my_layout)
    SmBottomNavigationItemView myLayout;
    @BindView(R.id.vv_layout)
    SmBottomNavigationItemView vvLayout;
    /**
     * Serves only as the running index while init tags the items. After init it equals the item
     * count, 5, and setSelectedPosition never updates it.
     */
    private int selectedPosition = 0;
    private List<SmBottomNavigationItemView> items = new ArrayList<>();
    private OnNavigationListener navigationListener;

    public SmNavigationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SmNavigationView(@NonNull Context context) {
        this(context, null);
    }

    public SmNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sm_layout_bottom_navigation, this, true);
        ButterKnife.bind(this);
        items.add(dsLayout);
        items.add(fxLayout);
        // The list order differs from the field order, so the positions are ds 0, fx 1, vv 2, xx 3
        // and my 4.
        items.add(vvLayout);
        items.add(xxLayout);
        items.add(myLayout);
        for (SmBottomNavigationItemView item : items) {
            // The tag is stored as a boxed Integer, and the click handler's (int) cast unboxes it.
            item.setTag(selectedPosition);
            item.setOnClickListener( clickedView -> setSelectedPosition((int) clickedView.getTag()));
            selectedPosition++;
        }
    }

    public void setSelectedPosition(int position) {
        // position must be between 0 and 4, or the list throws IndexOutOfBoundsException. Nothing
        // is selected at construction, so callers must call this method to show a first state.
        items.get(position).handleSelected();
        for (int i = 0; i < items.size(); i++) {
            if (i != position)
                items.get(i).handleNormal();
        }
        // The listener fires on every call, whether it came from a click or from code, and even
        // when the same item is selected again.
        if (navigationListener != null)
            navigationListener.onNavigation(position);
    }

    /**
     * @param position 红点所在Item的位置
     * @param flag     是否显示
     */
    public void switchRedPoint(int position, boolean flag) {
        // Uses the same positions as setSelectedPosition, for example 3 for xx.
        if (flag) {
            items.get(position).showRedPoint();
        } else {
            items.get(position).hideRedPoint();
        }
    }

    public void setOnNavigationListener(OnNavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    public interface OnNavigationListener {
        void onNavigation(int deviderPosition);
    }

}
