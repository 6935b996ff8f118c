/*
 * Supplies a shop list in which each row shows three goods, and handles taps on them. getView
 * builds or reuses a row view through GoodsViewHolder, sets each item's icon, badge and caption,
 * and tags each image with its GoodsItem unless the item's action is -1. The adapter is every
 * image's click listener, so onClick reads that tag back. Action 0 items lead to a buy or recharge
 * prompt. Action 2 items lead to an exchange flow that first records pendingGoodsId, which the
 * exchange listeners and GoodsAdapterCallback later read.
 */
package com.evteza.GoldenFlower;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evteza.GoldenFlower.util.EventTracer;
import com.evteza.callback.StatusListener;
import com.zjh.cmge.R;

import java.util.List;

public final class GoodsAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Passed to ExchangeDialog and PhoneChargeDialog; their replies through it become
     * MarketActivity.exchange calls for pendingGoodsId.
     */
    private StatusListener callback = new GoodsAdapterCallback(this);
    Context context;
    private List<GoodsRow> goods;
    /**
     * Set at the start of every exchange tap, before any check, so it holds the last tapped
     * exchange item even when a toast then stops the flow.
     */
    int pendingGoodsId;

    public GoodsAdapter(Context context2, List<GoodsRow> list) {
        this.context = context2;
        this.goods = list;
    }

    /**
     * A null tag makes onClick ignore taps on that image, so action -1 items are drawn but not
     * clickable.
     */
    private static void bindGoodsTag(ImageView imageView, GoodsItem goodsItem) {
        if (goodsItem.getAction() != -1) {
            imageView.setTag(goodsItem);
        } else {
            imageView.setTag(null);
        }
    }

    @Override
    public final int getCount() {
        return this.goods.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.goods.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than goods.
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        GoodsRow goodsRow = this.goods.get(i);
        // A recycled view is reused only if its holder was built for the same row type; the
        // holder's goodsId field holds that type. Otherwise a fresh view is inflated and wired.
        if (view == null || ((GoodsViewHolder) view.getTag()).goodsId != goodsRow.type) {
            view = LayoutInflater.from(this.context).inflate(R.layout.shop_list_items, null);
            GoodsViewHolder goodsViewHolder = new GoodsViewHolder();
            goodsViewHolder.goodsId = goodsRow.type;
            goodsViewHolder.image1 = (ImageView) view.findViewById(R.id.iv_goods_img_1);
            goodsViewHolder.badge1 = (ImageView) view.findViewById(R.id.iv_goods_label_1);
            goodsViewHolder.text1 = (TextView) view.findViewById(R.id.tv_btn_text_1);
            goodsViewHolder.image1.setOnClickListener(this);
            goodsViewHolder.image2 = (ImageView) view.findViewById(R.id.iv_goods_img_2);
            goodsViewHolder.badge2 = (ImageView) view.findViewById(R.id.iv_goods_label_2);
            goodsViewHolder.text2 = (TextView) view.findViewById(R.id.tv_btn_text_2);
            goodsViewHolder.image2.setOnClickListener(this);
            goodsViewHolder.image3 = (ImageView) view.findViewById(R.id.iv_goods_img_3);
            goodsViewHolder.badge3 = (ImageView) view.findViewById(R.id.iv_goods_label_3);
            goodsViewHolder.text3 = (TextView) view.findViewById(R.id.tv_btn_text_3);
            goodsViewHolder.image3.setOnClickListener(this);
            goodsViewHolder.background = (ImageView) view.findViewById(R.id.iv_shop_item_bg);
            // The background bitmap is set only when the view is inflated; reuse for the same type
            // skips this line.
            goodsViewHolder.background.setImageBitmap(goodsRow.background);
            view.setTag(goodsViewHolder);
        }
        GoodsViewHolder goodsViewHolder2 = (GoodsViewHolder) view.getTag();
        // Each row must hold at least three items, or get(0..2) throws; a recycled icon comes back
        // as null and clears the image.
        goodsViewHolder2.image1.setImageBitmap(goodsRow.items.get(0).getIcon());
        goodsViewHolder2.image2.setImageBitmap(goodsRow.items.get(1).getIcon());
        goodsViewHolder2.image3.setImageBitmap(goodsRow.items.get(2).getIcon());
        bindGoodsTag(goodsViewHolder2.image1, goodsRow.items.get(0));
        bindGoodsTag(goodsViewHolder2.image2, goodsRow.items.get(1));
        bindGoodsTag(goodsViewHolder2.image3, goodsRow.items.get(2));
        goodsViewHolder2.badge1.setImageBitmap(goodsRow.items.get(0).getBadge());
        goodsViewHolder2.badge2.setImageBitmap(goodsRow.items.get(1).getBadge());
        goodsViewHolder2.badge3.setImageBitmap(goodsRow.items.get(2).getBadge());
        // the row type decides which caption is shown under each item
        if (goodsRow.type == 0) {
            // Type 0 uses description, and types 1 and 2 below use label and subtitle; any other
            // type sets no caption, so a reused view keeps its earlier text.
            goodsViewHolder2.text1.setText(goodsRow.items.get(0).getDescription());
            goodsViewHolder2.text2.setText(goodsRow.items.get(1).getDescription());
            goodsViewHolder2.text3.setText(goodsRow.items.get(2).getDescription());
        } else if (goodsRow.type == 1) {
            goodsViewHolder2.text1.setText(goodsRow.items.get(0).getLabel());
            goodsViewHolder2.text2.setText(goodsRow.items.get(1).getLabel());
            goodsViewHolder2.text3.setText(goodsRow.items.get(2).getLabel());
        } else if (goodsRow.type == 2) {
            goodsViewHolder2.text1.setText(goodsRow.items.get(0).getSubtitle());
            goodsViewHolder2.text2.setText(goodsRow.items.get(1).getSubtitle());
            goodsViewHolder2.text3.setText(goodsRow.items.get(2).getSubtitle());
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        // The tag is the GoodsItem set by bindGoodsTag, or null for action -1 items, which are
        // then ignored.
        final GoodsItem goodsItem = (GoodsItem) view.getTag();
        if (goodsItem != null) {
            if (goodsItem.getAction() == 0) {
                EventTracer.onEvent("BuyPropclick", "Good_" + goodsItem.getGoodsId());
                long roomCount = GameApplication.getInstance().getRoomCount();
                final int goodsId = goodsItem.getGoodsId();
                final int price = goodsItem.getPrice();
                final String name = goodsItem.getName();
                // Example: getRoomCount 50 against price 80 shows the recharge prompt; 100 against
                // 80 asks to confirm the purchase directly.
                if (roomCount < ((long) price)) {
                    new AlertDialog.Builder(MarketActivity.getInstance()).setMessage(R.string.game_gem_no_enough).setPositiveButton(R.string.game_charge_now, new ChargeConfirmListener(this,price,goodsId,name)).setNegativeButton(R.string.CANCEL, new ChargeCancelListener(this)).show();
                } else {
                    new AlertDialog.Builder(MarketActivity.getInstance()).setMessage("您正在请求购买" + name + "，确定购买吗？").setPositiveButton(R.string.CONFIRM, new PropConfirmListener(this,price,goodsId,name)).setNegativeButton(R.string.CANCEL, new PurchaseCancelListener(this)).show();
                }
            } else if (goodsItem.getAction() == 2) {
                this.pendingGoodsId = goodsItem.getGoodsId();
                // The checks run in order: getSeatIndex against couponCost, then getUserState
                // against shippingFee. Each failing check shows a long toast and stops before any
                // dialog opens.
                if (GameApplication.getInstance().getSeatIndex() < goodsItem.getCouponCost()) {
                    Toast.makeText(this.context, "兑换券不够!", Toast.LENGTH_LONG).show();
                } else if (GameApplication.getInstance().getUserState() < goodsItem.getShippingFee()) {
                    Toast.makeText(this.context, "金币不够运费!", Toast.LENGTH_LONG).show();
                } else if (goodsItem.getExchangeType() == 1) {
                    new ExchangeDialog(this.context, this.callback).show();
                } else if (goodsItem.getExchangeType() == 0) {
                    new PhoneChargeDialog(this.context, this.callback).show();
                } else if (goodsItem.getExchangeType() == 2) {
                    new AlertDialog.Builder(this.context).setMessage("是否兑换游戏道具？").setPositiveButton("确定", new ExchangeConfirmListener(this)).setNegativeButton("取消", new ExchangeCancelListener(this)).show();
                }
            }
        }
    }
}
