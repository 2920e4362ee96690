/*
 * Lists a customer's follow-up remarks page by page and lets the user add text or voice remarks,
 * pin or unpin one, and delete one. Paging goes through getDatas, which restarts loader 0 with the
 * page index. onCreateLoader builds the request for customerInfo.custId, and loadFinished hands
 * the rows to the base list. Every write shows the progress bar, runs an async task and reports
 * through the shared commonListener, which reloads the list on success. The icon toggles between a
 * text field with a save button and a record button, and touches on the list or activity hide the
 * keyboard.
 */
package com.torneza.homefolio.customer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torneza.adapter.BaseListAdapter;
import com.torneza.adapter.CustomerRemarkListAdapter;
import com.torneza.async.AddTextRemarkTask;
import com.torneza.async.AddVoiceRemarkTask;
import com.torneza.async.CustomerRemarkLoader;
import com.torneza.async.DeleteRemarkTask;
import com.torneza.async.StickyRemarkTask;
import com.torneza.base.BaseListActivity;
import com.torneza.base.plugins.BaseParams;
import com.torneza.homefolio.R;
import com.torneza.itf.OnPostResultListener;
import com.torneza.structure.BaseResult;
import com.torneza.structure.CustomerResultList;
import com.torneza.structure.CustomerTracks;
import com.torneza.structure.CustomerTracksResultInfo;
import com.torneza.structure.RemarkRequestInfo;
import com.torneza.util.ConstantUtil;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UriUtil;
import com.torneza.view.RecordButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerRemarkActivity extends
        BaseListActivity<CustomerTracks, CustomerTracksResultInfo> implements
        RecordButton.OnFinishedRecordListener, View.OnTouchListener {

    private CustomerResultList customerInfo;
    private ImageView iv_function;
    private EditText et_remark;
    private RecordButton btn_chat_voice;
    private Button btn_save;
    /**
     * False means text input and true means voice. It is flipped by the icon click and applied
     * through resetFunctionType.
     */
    private boolean isVoice;
    /**
     * Each of these fields keeps only the most recent task of its kind so onDestroy can cancel it.
     * Starting another task of the same kind replaces the reference.
     */
    private AddTextRemarkTask textRemarkTask;
    private AddVoiceRemarkTask voiceRemarkTask;
    private StickyRemarkTask stickyRemarkTask;
    private DeleteRemarkTask deleteRemarkTask;
    /**
     * Completion handler shared by the add, pin and delete tasks. It always dismisses the progress
     * bar its caller showed. It toasts the server message for any non-null result and reloads via
     * onRefresh only when result is 1. A null result just dismisses the bar with no message.
     */
    private OnPostResultListener<BaseResult> commonListener = new OnPostResultListener<BaseResult>() {
        @Override
        public void onPostResult(BaseResult result) {
            mProgressBar.dismiss();
            if (result != null) {
                ToastUtil.toast(Tools.trim(
                        result.resultMessage));
                if (result.result == 1) {
                    onRefresh();
                }
            }
        }
    };

    @Override
    protected void initIntentData(Bundle bundle) {
        customerInfo = (CustomerResultList) bundle.getSerializable("info");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        iv_function.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        // Touching the list hides the soft keyboard through onTouch below.
        mAdapterView.setOnTouchListener(this);
        btn_chat_voice.setOnFinishedRecordListener(this);
        mActionBar.setTitle(R.string.customer_tracks);
    }

    @Override
    protected void onDestroy() {
        // Outstanding requests are cancelled before the base teardown runs.
        if (textRemarkTask != null) {
            textRemarkTask.cancel(true);
        }
        if (voiceRemarkTask != null) {
            voiceRemarkTask.cancel(true);
        }
        if (stickyRemarkTask != null) {
            stickyRemarkTask.cancel(true);
        }
        if (deleteRemarkTask != null) {
            deleteRemarkTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.customer_remark);
    }

    private void init() {
        iv_function = (ImageView) findViewById(R.id.iv_function);
        et_remark = (EditText) findViewById(R.id.et_remark);
        btn_chat_voice = (RecordButton) findViewById(R.id.btn_chat_voice);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_function:
                isVoice = !isVoice;
                resetFunctionType(isVoice);
                break;
            case R.id.btn_save:
                sendTextRemark();
                break;
            default:
                break;
        }
    }

    /**
     * Voice mode hides the text field (GONE) and makes save INVISIBLE, so save keeps its space,
     * and shows the record button. Text mode reverses this. The icon always shows the mode that a
     * tap will switch to.
     */
    private void resetFunctionType(boolean isVoice) {
        if (isVoice) {
            iv_function.setImageResource(R.drawable.btn_input);
            btn_save.setVisibility(View.INVISIBLE);
            et_remark.setVisibility(View.GONE);
            btn_chat_voice.setVisibility(View.VISIBLE);
        } else {
            iv_function.setImageResource(R.drawable.btn_voice);
            btn_save.setVisibility(View.VISIBLE);
            et_remark.setVisibility(View.VISIBLE);
            btn_chat_voice.setVisibility(View.GONE);
        }
    }

    private void sendTextRemark() {
        // The text is read before the field is cleared, so clearing it below does not lose the
        // remark.
        String remark = et_remark.getText().toString();
        // When Tools.isEmpty reports the text empty, only a toast is shown and nothing is sent.
        if (Tools.isEmpty(remark)) {
            ToastUtil.toast(R.string.remark_not_null);
        } else {
            mProgressBar.show();
            et_remark.setText("");
            hideInputWindow();
            textRemarkTask = new AddTextRemarkTask(commonListener);
            // The remark text travels inside the request URI together with the customer id.
            textRemarkTask.execute(UriUtil.getUriCustomerDetailAddCustomerTrack(customerInfo.custId, remark));
        }
    }

    @Override
    protected BaseListAdapter<CustomerTracks> getAdapter() {
        return new CustomerRemarkListAdapter(this);
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        // onCreateLoader reads the page index back from these args, so the key names must match.
        bundle.putInt("pageIndex", getPageIndex());
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    protected void loadFinished(int action, CustomerTracksResultInfo data) {
        List<CustomerTracks> datas = new ArrayList<CustomerTracks>();
        // Total pages start at zero, so a failed, null or empty response leaves zero pages. Only a
        // non-empty success derives the count from totalElements.
        setTotalPages(0);
        if (data != null) {
            if (data.result == 1) {
                if (data.listCustomerTracks != null && data.listCustomerTracks.size() > 0) {
                    setTotalPages(getTotalPages(data.totalElements));
                    datas.addAll(data.listCustomerTracks);
                }
            } else {
                ToastUtil.toast(Tools.trim(
                        data.resultMessage));
            }
        }
        // setDatas is called in every case, with an empty list when nothing valid arrived.
        setDatas(datas);
    }

    @Override
    public Loader<CustomerTracksResultInfo> onCreateLoader(int id, Bundle args) {
        return new CustomerRemarkLoader(this, UriUtil.getUriCustomerDetailGetCustomerTracks(customerInfo.custId,
                args.getInt("pageIndex"), ConstantUtil.PAGE_SIZE), BaseParams.getInstance().getBaseParams());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final CustomerTracks item = getItems().get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.remark);
        String[] functions = new String[3];
        // The first option's label depends on isTop: 1 offers to cancel the pin, anything else
        // offers to pin. Both labels send the same StickyRemarkTask carrying the row's trackId.
        functions[0] = item.isTop == 1 ? getString(R.string.cancel_remark_sticky)
                : getString(R.string.add_remark_sticky);
        functions[1] = getString(R.string.delete_remark);
        functions[2] = getString(R.string.btn_cancel);
        builder.setItems(functions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Choosing cancel (index 2) falls to default, and the dialog is already dismissed
                // above.
                switch (which) {
                    case 0:
                        mProgressBar.show();
                        stickyRemarkTask = new StickyRemarkTask(new RemarkRequestInfo(item.trackId),
                                commonListener);
                        stickyRemarkTask.execute(UriUtil.getUriCustomerDetailTopCustomerTrack());
                        break;
                    case 1:
                        showDeletePromptDialog(item);
                        break;
                    default:
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Returning true consumes the long press.
        return true;
    }

    /**
     * Deletion needs this second confirmation. Only the positive button starts the
     * DeleteRemarkTask for the row's trackId.
     */
    private void showDeletePromptDialog(final CustomerTracks item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.is_delete_remark);
        builder.setPositiveButton(R.string.btn_sure,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        mProgressBar.show();
                        deleteRemarkTask = new DeleteRemarkTask(new RemarkRequestInfo(item.trackId),
                                commonListener);
                        deleteRemarkTask.execute(UriUtil.getUriCustomerDetailDeleteCustomerTrack());
                    }
                });
        builder.setNegativeButton(R.string.btn_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // Not cancelable, so back cannot close the prompt; one of the two buttons must be chosen.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onFinishedRecord(String guid, String audioPath, int sec) {
        mProgressBar.show();
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("extName", "amr");
        bodyParams.put("custId", customerInfo.custId + "");
        bodyParams.put("duration", sec + "");
        voiceRemarkTask = new AddVoiceRemarkTask(audioPath, bodyParams, commonListener);
        voiceRemarkTask.execute(UriUtil.getUriCustomerDetailAddCustomerTrackRadio());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideInputWindow();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideInputWindow();
        // Returning false leaves the touch unconsumed, so the list still scrolls and handles
        // clicks after the keyboard is hidden.
        return false;
    }
}
