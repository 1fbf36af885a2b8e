/*
 * Stand-in for QMUI 1.x's QMUIFollowRefreshOffsetCalculator (only QMUI 2.x, built on androidx, is
 * served): the refresh view follows the target, staying right above it, centred in the refresh gap
 * once the target is pulled that far.
 */
package com.qmuiteam.qmui.widget.pullRefreshLayout;

public class QMUIFollowRefreshOffsetCalculator implements QMUIPullRefreshLayout.RefreshOffsetCalculator {

    @Override
    public int calculateRefreshOffset(int refreshInitOffset, int refreshEndOffset, int refreshViewHeight,
                                      int targetCurrentOffset, int targetInitOffset, int targetRefreshOffset) {
        int gapCentred = targetCurrentOffset - (targetRefreshOffset + refreshViewHeight) / 2;
        int rightAbove = targetCurrentOffset - refreshViewHeight;
        return Math.min(rightAbove, gapCentred);
    }
}
