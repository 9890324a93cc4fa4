package com.obneno.xinjue.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.PickProposalAdapter;
import com.obneno.xinjue.bean.ProjectTypeInfo;
import com.obneno.xinjue.bean.ProposalBean;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.thread.GetProjectTypeThread;

import java.util.List;

/**
 * Dialog before a proposal is made: shows the customer company and saler, lets the user pick one
 * project type (the first is preselected) and enter an activity name. 确定 reaches the caller's
 * listener only with a type picked; the caller closes the dialog. When no project types are
 * loaded yet, the dialog loads them itself.
 */
public class PickProposalCategoryDialog extends Dialog {

	/**
	 * GetProjectTypeThread's success; Constant.projectTypeList is set by then.
	 */
	private static final int SUCCESS = 9001;
	private static final int FILE = 1;

	private TextView tvCompany;
	private TextView tvSaler;
	private TextView tvCategoryDesc;
	private TextView tvActionDesc;
	private EditText etAction;
	private ListView lvCategory;

	private List<ProjectTypeInfo> categories;
	private PickProposalAdapter adapter;
	private View.OnClickListener onOk;

	private Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				showCategories(Constant.projectTypeList);
				break;
			case FILE:
				Toast.makeText(getContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	public PickProposalCategoryDialog(Context context) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.dialog_pick_proposal_category);
		tvCompany = (TextView) findViewById(R.id.tv_ppc_company);
		tvSaler = (TextView) findViewById(R.id.tv_ppc_saler);
		tvCategoryDesc = (TextView) findViewById(R.id.tv_ppc_category_desc);
		tvActionDesc = (TextView) findViewById(R.id.tv_ppc_action_desc);
		etAction = (EditText) findViewById(R.id.et_ppc_action);
		lvCategory = (ListView) findViewById(R.id.lv_ppc_category);
		lvCategory.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		adapter = new PickProposalAdapter(context, categories);
		lvCategory.setAdapter(adapter);

		findViewById(R.id.bt_ppc_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.bt_ppc_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getCategory() == null) {
					Toast.makeText(getContext(), "请选择项目类型", Toast.LENGTH_SHORT).show();
					return;
				}
				onOk.onClick(v);
			}
		});
	}

	/**
	 * Fills the dialog from bean; onOk is called on 确定 once a project type is picked.
	 */
	public void setData(ProposalBean bean, View.OnClickListener onOk) {
		this.onOk = onOk;
		tvCompany.setText(bean.company);
		tvSaler.setText(bean.saler);
		tvCategoryDesc.setText(bean.categoryDesc);
		tvActionDesc.setText(bean.actionDesc);
		if (bean.categories == null || bean.categories.isEmpty()) {
			// Not loaded yet: the list is filled when the thread reports success.
			new GetProjectTypeThread(getContext(), mHandler).start();
		} else {
			showCategories(bean.categories);
		}
	}

	/**
	 * Shows the project types, the first one picked.
	 */
	private void showCategories(List<ProjectTypeInfo> list) {
		categories = list;
		adapter.setDatas(categories);
		lvCategory.clearChoices();
		if (categories != null && !categories.isEmpty()) {
			lvCategory.setItemChecked(0, true);
		}
	}

	/**
	 * The activity name as typed, trimmed; "" when empty.
	 */
	public String getAction() {
		return etAction.getText().toString().trim();
	}

	/**
	 * The picked project type, or null while none is shown.
	 */
	public ProjectTypeInfo getCategory() {
		int position = lvCategory.getCheckedItemPosition();
		if (categories == null || position == ListView.INVALID_POSITION) {
			return null;
		}
		return categories.get(position);
	}
}
