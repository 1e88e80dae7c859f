// Stand-in for MagicIndicator's IPagerTitleView: the hooks a tab title gets when it is deselected,
// entered (the pager scrolls towards it), selected and left.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onDeselected(int index, int totalCount);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    void onSelected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
