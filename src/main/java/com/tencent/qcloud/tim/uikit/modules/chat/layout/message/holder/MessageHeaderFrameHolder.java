/*
 * Binds the variable area of a chat message that offers an avatar-frame decoration described by a
 * custom element's JSON. getVariableLayout names the layout whose views initVariableViews looks
 * up, and layoutVariableViews then binds each message to those views. Binding sets a
 * side-dependent bubble background, a circle-cropped avatar, an SVGA frame animation when img_url
 * is present, and the name, description and price. It also sets up a claim button that only the
 * receiving side sees, which opens the dress page through ComponentRouter. Any exception during
 * parsing or binding is logged, and the views not yet reached keep their earlier content.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.normemex.voice.common.data.model.custom.SendDressupMsgEntity;
import com.normemex.voice.common.utils.JsonUtils;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.SvgaLoader;
import com.normemex.voice.common.utils.links.ComponentRouter;

import org.json.JSONObject;

public class MessageHeaderFrameHolder extends MessageContentHolder {

    private TextView tipDesc;// 提示描述
    private ImageView avatar;// 头像
    public SVGAImageView decorateImg; // 头像框
    private TextView name; // 名称
    private TextView fullName; // 全称
    private TextView price;// 金额
    private TextView obtainState;

    private ConstraintLayout cl_frame_container;  // 消息体外层
    public MessageHeaderFrameHolder(View itemView) {
        super(itemView);
    }


    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_send_decorate_mesage;
    }

    @Override
    public void initVariableViews() {
        tipDesc = rootView.findViewById(R.id.desc);
        avatar = rootView.findViewById(R.id.avatar);
        decorateImg = (SVGAImageView) rootView.findViewById(R.id.decorateImg);
        name = rootView.findViewById(R.id.decorateName);
        fullName = rootView.findViewById(R.id.fullName);
        price = rootView.findViewById(R.id.price);
        obtainState = rootView.findViewById(R.id.obtainState);
        cl_frame_container = rootView.findViewById(R.id.cl_frame_container);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {

        TIMCustomElem elem = (TIMCustomElem) msg.getElement();
        // Hidden first, so a recycled holder does not keep showing the previous frame animation if
        // parsing fails before the img_url check.
        decorateImg.setVisibility(View.GONE);
        try {
            // 我方还是对方
            if(msg.isSelf()){
                // The background is chosen before parsing, so the bubble side stays correct even
                // when the payload is malformed.
                cl_frame_container.setBackgroundResource(R.drawable.im_chat_right_layout_bg_shape);
            }else{
                cl_frame_container.setBackgroundResource(R.drawable.im_chat_left_layout_bg_shape);
            }
            String data = new String(elem.getData());
            JSONObject jsonObject = new JSONObject(data);
            // The payload's type field is not checked here; the "data" string is assumed to hold a
            // SendDressupMsgEntity.
            String data2 = jsonObject.getString("data");
            Log.e("dressup_msg", data2);


            SendDressupMsgEntity msgEntity = JsonUtils.fromJson2(data2, SendDressupMsgEntity.class);

            // The claim button is shown only on received messages; the sender's own copy hides it.
            if(msg.isSelf()){
                obtainState.setVisibility(View.GONE);
            }else{
                obtainState.setVisibility(View.VISIBLE);
            }

            // 提示描述
            tipDesc.setText("赠送【头像框】装扮给您快到“我的装扮试戴吧！");
            // Selecting the TextView lets a marquee ellipsize scroll the long tip when the layout
            // sets that mode.
            tipDesc.setSelected(true);

            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(avatar).load(msgEntity.getHeadimage()).apply(options).into(avatar);

            //svga资源
            if(!TextUtils.isEmpty(msgEntity.getImg_url())) {
                decorateImg.setVisibility(View.VISIBLE);
                // Plays the frame at a fixed 120 size, converted by ConvertUtils.dp2px, scaled by the payload's
                // frame_ratio.
                SvgaLoader.loadMedia(rootView.getContext(), msgEntity.getImg_url(),decorateImg, ConvertUtils.dp2px(120.0F), msgEntity.getFrame_ratio());
            }else{
                decorateImg.setVisibility(View.GONE);
            }

            name.setText(msgEntity.getName());
            fullName.setText(msgEntity.getDesc());
            // Builds the price line from price and day; for example, a price of 100 and a day of 7
            // give "100钻石/7天".
            price.setText(msgEntity.getPrice()+"钻石/"+msgEntity.getDay()+"天");
            obtainState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComponentRouter.openMineDress();
                }
            });
        } catch (Exception e) {
            // Exception is caught broadly, so JSON errors and binding failures alike are only
            // logged, and getMessage may be null.
            LogUtil.error(e.getMessage());
        }
    }

}
