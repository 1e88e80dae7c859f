// Stand-in for MagicIndicator's SimplePagerTitleView: a centred one-line text tab. Field a is the
// selected colour and b the normal colour (the app's title views read them under these names); the
// selected hook c shows a, the deselected hook a shows b.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    protected int a;
    protected int b;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void a(int index, int totalCount) {
        setTextColor(b);
    }

    @Override
    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void c(int index, int totalCount) {
        setTextColor(a);
    }

    @Override
    public void d(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    public int getSelectedColor() {
        return a;
    }

    public void setSelectedColor(int selectedColor) {
        a = selectedColor;
    }

    public int getNormalColor() {
        return b;
    }

    public void setNormalColor(int normalColor) {
        b = normalColor;
    }
}
