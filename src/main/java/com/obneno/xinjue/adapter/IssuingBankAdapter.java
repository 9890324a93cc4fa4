/*
 * Binds bank cards for choosing an issuing bank. Each row shows the card name and, in a second
 * text view, the formatted card number followed by the card type, using the row layout given by
 * getLayoutID.
 */
package com.obneno.xinjue.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.MyBankCardBean;
import com.obneno.xinjue.util.CommonUtil;

import java.util.List;

/**
 * 发卡行银行卡适配器
 * 
 */
public class IssuingBankAdapter extends CommonAdapter<MyBankCardBean> {

    public IssuingBankAdapter(Context context, List<MyBankCardBean> datas) {
        super(context, datas);
    }

    @Override
    public void convert(ViewHolder holder, MyBankCardBean bank) {
        ImageView view = (ImageView) holder.getView(R.id.iv_icon);
        TextView bankName = (TextView) holder.getView(R.id.tv_bank_name);
        TextView cardInfo = (TextView) holder.getView(R.id.tv_card_info);

        bankName.setText(bank.getCardName());
        String cardNo = CommonUtil.formatBankNumber(bank.getCardNo());
        // Two tab characters separate the formatted number from the card type within the same text
        // view.
        cardInfo.setText(cardNo + "\t\t" + bank.getCardType());
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_list_issuing_bank;
    }
}
