/*
 * Shows recharge tiles from a caller-owned list of amounts and reports taps back to one listener.
 * Binding reads each item's money and check flag. The adapter never changes the check flag itself,
 * so the selection only moves when the owner updates the items and refreshes. Any of the three
 * setters may install the listener.
 */
package com.normemex.voice.user.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.WalletDataBean;

import java.util.List;

/**
 * The recharge amounts of the wallet: each tile shows the yuan amount and the diamonds it buys
 * (1 yuan = 1000 diamonds); the checked tile is drawn selected. A tap reports (money, position);
 * the owner flips the check states and calls notifyDataSetChanged.
 */
public class WalletMoneyAdapter extends RecyclerView.Adapter<WalletMoneyAdapter.MoneyHolder> {

    /**
     * Receives the tapped item's money in yuan and its current adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int money, int position);
    }

    private final Context context;
    private final List<WalletDataBean> items;
    private OnItemClickListener listener;

    public WalletMoneyAdapter(Context context, List<WalletDataBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * All three setters write the same field, so whichever was called last is the only listener
     * that fires.
     */
    public void setOnItemSelectListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnCheckedListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MoneyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoneyHolder(LayoutInflater.from(context).inflate(R.layout.user_item_wallet_money, parent, false));
    }

    @Override
    public void onBindViewHolder(MoneyHolder holder, int position) {
        WalletDataBean item = items.get(position);
        holder.moneyText.setText("¥" + item.getMoney());
        // Multiplying by the long literal makes the product a long, so a large int amount cannot
        // wrap. For example, 6 becomes "6000钻石".
        holder.diamondText.setText(item.getMoney() * 1000L + "钻石");
        holder.itemView.setSelected(item.isCheck());
        // Both the selected state and the background follow isCheck, so a rebind after the owner
        // flips flags redraws both.
        holder.itemView.setBackgroundResource(item.isCheck() ? R.drawable.user_wallet_pay_bg_selected
                : R.drawable.user_wallet_pay_bg_normal);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind time, so it stays
            // correct after items move. Taps on a holder that has no position are dropped.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(items.get(pos).getMoney(), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so an adapter built without data shows nothing instead
        // of failing.
        return items == null ? 0 : items.size();
    }

    static class MoneyHolder extends RecyclerView.ViewHolder {
        final TextView moneyText;
        final TextView diamondText;

        MoneyHolder(View view) {
            super(view);
            moneyText = view.findViewById(R.id.tv_money);
            diamondText = view.findViewById(R.id.tv_diamonds);
        }
    }
}
