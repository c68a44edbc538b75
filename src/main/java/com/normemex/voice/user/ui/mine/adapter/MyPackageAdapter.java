package com.normemex.voice.user.ui.mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.MyPackageBean;

/**
 * One tab of the backpack (cid 1 coupons, 2 diamond vouchers, 3 gifts): image, name, "x count"
 * and the expiry.
 */
public class MyPackageAdapter extends BaseQuickAdapter<MyPackageBean, BaseViewHolder> {

    /**
     * Fixed per tab when the adapter is built. Only 3 switches the third line to a count; every
     * other value shows the expiry text.
     */
    private final int cid;

    public MyPackageAdapter(int cid) {
        super(R.layout.item_my_package);
        this.cid = cid;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPackageBean item) {
        ImageLoader.getInstance().load(mContext, item.getImg_url(), (ImageView) helper.getView(R.id.img));
        helper.setText(R.id.name, item.getName());
        // Gifts are counted; coupons and vouchers show when they run out.
        helper.setText(R.id.num, cid == 3 ? "x" + item.getNum() : item.getExpire_str());
    }
}
