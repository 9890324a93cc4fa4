/*
 * Shows a list of help articles fetched by category or by search text, and opens
 * ArticleDetailActivity for a tapped row. The category radio group, the search box and the cancel
 * button all lead to appResHelp, which shows a wait dialog and runs the request on a background
 * thread. Each reply comes back to mHandler tagged with its request number, and the handler stores
 * the list in helps for the adapter and the row click listener to share. onCreateView must keep
 * the root view before onActivityCreated runs initView and then initData.
 */
package com.obneno.xinjue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.HelpAdapter;
import com.obneno.xinjue.bean.Help;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.http.SyncAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HelpFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = HelpFragment.class.getName();
    private CommonWaitDialog waitingDlg = null;

    private View view;

    private EditText et_help_search;
    private TextView tv_cancel;

    private RadioGroup rg_main; //帮助分组
    private RadioButton rb_wfk, rb_wfh, rb_yfh, rb_ywc;
    private ListView lv_os;
    private HelpAdapter helpAdapter;

    public List<Help> helps = new ArrayList<Help>();
    /**
     * Starts as the same label that checking rb_wfk sets. It keeps the last chosen category so an
     * emptied search or the cancel button can reload it.
     */
    private String helpStatus = "市场消息";
    /** Number of the latest request; mHandler drops the replies of earlier ones. */
    private int requestNo = 0;

    /**
     * Values of Message.what. arg1 carries the request number, and obj carries the reply map or
     * the error text.
     */
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so initView can look up the child views once onActivityCreated runs.
        view = inflater.inflate(R.layout.help_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");
        getTitleBar().setTitle(
                getResources().getString(R.string.title_fragment_help));

        // initView must come first, because it creates helpAdapter, which the handler fills when
        // the first reply arrives.
        initView();
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    private void initView() {
        et_help_search = (EditText) view.findViewById(R.id.et_help_search);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(this);

        et_help_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the send action or an Enter key event. Any other action returns false
                // and is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String help = v.getText().toString();
                    // An empty box brings back the category tabs, reloads the current category and
                    // still returns false. A non-empty box hides the tabs, queries with no
                    // category and consumes the event.
                    if (TextUtils.isEmpty(help)) {
                        tv_cancel.setVisibility(View.GONE);
                        rg_main.setVisibility(View.VISIBLE);
                        appResHelp(helpStatus, "");
                    } else {
                        tv_cancel.setVisibility(View.VISIBLE);
                        rg_main.setVisibility(View.GONE);
                        appResHelp("", help);
                        return true;
                    }
                }
                return false;
            }
        });

        rg_main = (RadioGroup) view.findViewById(R.id.rg_main);
        rb_wfk = (RadioButton) view.findViewById(R.id.rb_wfk);
        rb_wfh = (RadioButton) view.findViewById(R.id.rb_wfh);
        rb_yfh = (RadioButton) view.findViewById(R.id.rb_yfh);
        rb_ywc = (RadioButton) view.findViewById(R.id.rb_ywc);

        lv_os = (ListView) view.findViewById(R.id.listview);

        lv_os.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 获取HelpID
                Intent intent = new Intent(getActivity(),
                        ArticleDetailActivity.class);
                // position indexes helps, the list the handler last stored and gave the adapter.
                intent.putExtra("helpId", helps.get(position).getHelpId());
                intent.putExtra("helpDetail", helps.get(position).getDetail());
                startActivity(intent);
            }
        });

        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unmatched id leaves helpStatus as it was, but the category is still reloaded
                // below.
                switch (checkedId) {
                    case R.id.rb_wfk:
                        helpStatus = "市场消息";
                        break;
                    case R.id.rb_wfh:
                        helpStatus = "产品工艺";
                        break;
                    case R.id.rb_yfh:
                        helpStatus = "操作说明";
                        break;
                    case R.id.rb_ywc:
                        helpStatus = "销售技巧";
                        break;
                }
                appResHelp(helpStatus, "");
            }

        });

        helpAdapter = new HelpAdapter(getActivity(), helps);
        lv_os.setAdapter(helpAdapter);

    }

    /**
     * Builds a new list of the entries in helps whose title contains key and hands it to the
     * adapter, leaving helps itself unchanged. An empty key matches every entry.
     */
    protected void search(String key) {
        List<Help> filtHelps = new ArrayList<Help>();
        for (Help help : helps) {
            if (help.getTitle().contains(key)) {
                filtHelps.add(help);
            }
        }
        helpAdapter.updateListView(filtHelps);
    }

    private void initData() {
        appResHelp(helpStatus, "");
    }

    private void appResHelp(final String helpStatus, final String searchText) {
        // Only one wait dialog is kept: an older one still on screen is closed before the new one
        // is shown.
        if (waitingDlg != null && waitingDlg.isShowing())
            waitingDlg.dismiss();
        waitingDlg = new CommonWaitDialog(getActivity(), "请稍后...");
        waitingDlg.show();
        // Example: two taps in quick succession take numbers 1 and 2. If reply 1 arrives after
        // request 2 started, requestNo is 2, so mHandler drops reply 1 and the dialog stays up
        // until reply 2.
        final int no = ++requestNo;
        new Thread(new Runnable() {
            public void run() {
                // The request runs on this thread, and its result reaches the views only through
                // mHandler.
                SyncAction action = new SyncAction(getActivity());
                Map<String, Object> map = action.appResHelp(helpStatus,
                        searchText);
                String status = (String) map.get("status");
                // Only status "1" counts as success, and the whole map goes to the handler, which
                // reads itemList from it. Any other status passes on the map's msg text instead.
                if ("1".equals(status)) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = SUCCESS;
                    msg.arg1 = no;
                    msg.obj = map;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage();
                    msg.what = FAILURE;
                    msg.arg1 = no;
                    msg.obj = ((String) map.get("msg"));
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the fragment
     * and runs handleMessage there.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // An earlier request's reply, or one that comes after the fragment has left its
            // activity, has nothing to show.
            if (msg.arg1 != requestNo || getActivity() == null)
                return;
            if (waitingDlg != null && waitingDlg.isShowing())
                waitingDlg.dismiss();

            switch (msg.what) {
                case SUCCESS:
                    // Replaced here, on the UI thread, so a row click indexes the list shown.
                    helps = (List<Help>) ((Map<String, Object>) msg.obj).get("itemList");
                    helpAdapter.updateListView(helps);
                    break;
                case FAILURE:
                    if (waitingDlg != null && waitingDlg.isShowing())
                        waitingDlg.dismiss();
                    String resultMsg = (String) msg.obj;
                    // Shows whatever text the reply carried under msg, for the long duration.
                    Toast.makeText(getActivity(), resultMsg, Toast.LENGTH_LONG)
                            .show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Cancel ends a search: it hides itself, shows the category tabs, empties the box and
        // reloads the category last chosen.
        if (v.getId() == R.id.tv_cancel) {
            tv_cancel.setVisibility(View.GONE);
            rg_main.setVisibility(View.VISIBLE);
            et_help_search.setText("");
            appResHelp(helpStatus, "");
        }
    }

}
