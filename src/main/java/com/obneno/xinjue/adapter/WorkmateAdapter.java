package com.obneno.xinjue.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.obneno.xinjue.R;
import com.obneno.xinjue.bean.Workmate;
import com.obneno.xinjue.component.RoundImageView2;

import java.util.List;

public class WorkmateAdapter extends BaseAdapter {
	private List<Workmate> list;
	private Context context;
	private List<RecentContact> messages;
	private List<IMMessage> imMessages;

	public WorkmateAdapter(List<Workmate> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_workmate, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_workmate_name);
			holder.head = (RoundImageView2) convertView.findViewById(R.id.iv_workmate_head);
			holder.mobile = (TextView) convertView.findViewById(R.id.tv_workmate_mobile);
			holder.img_account_new = (ImageView) convertView.findViewById(R.id.img_account_new);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).emloyeeName);
		holder.head.setImageUrl1(list.get(position).photo);
		holder.mobile.setText(list.get(position).mobile);
		if (messages == null || messages.size() == 0) {
			holder.img_account_new.setVisibility(View.GONE);
		} else {
			holder.img_account_new.setVisibility(View.GONE);
			for (RecentContact message :
					messages) {
				Log.e("WorkmateAdapter", "UnreadCount:" + message.getUnreadCount());
				if (list.get(position).emloyeeCode.equals(message.getFromAccount()) && message.getUnreadCount() > 0) {
					holder.img_account_new.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
		if (imMessages != null && imMessages.size() != 0) {
			for (IMMessage message : imMessages) {
				if (list.get(position).emloyeeCode.equals(message.getFromAccount())) {
					holder.img_account_new.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
		return convertView;
	}

	public void setMessages(List<RecentContact> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	public void onMessage(List<IMMessage> imMessages) {
		this.imMessages = imMessages;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView name;
		RoundImageView2 head;
		TextView mobile;
		ImageView img_account_new;
	}
}
