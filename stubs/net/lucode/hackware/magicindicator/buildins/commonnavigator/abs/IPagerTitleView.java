// Stand-in for MagicIndicator's IPagerTitleView: the hooks a tab title gets, under the names the
// app's title views override them: a = deselected, b = entering (the pager scrolls towards it),
// c = selected, d = leaving.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void a(int index, int totalCount);

    void b(int index, int totalCount, float enterPercent, boolean leftToRight);

    void c(int index, int totalCount);

    void d(int index, int totalCount, float leavePercent, boolean leftToRight);
}
