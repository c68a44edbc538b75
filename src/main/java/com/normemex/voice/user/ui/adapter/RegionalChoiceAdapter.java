/*
 * Shows a list of strings, one per row, each set as the text of tv_city_name. Every item must be a
 * String, or the cast in convert throws.
 */
package com.normemex.voice.user.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normemex.voice.user.R;

public class RegionalChoiceAdapter extends BaseQuickAdapter {



    public RegionalChoiceAdapter() {

        super(R.layout.my_recycle_item_city, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object object) {
        convertCityItem(helper, (String) object);
    }


    protected void convertCityItem(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_city_name, item);
    }
}
