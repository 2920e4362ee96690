/*
 * Edits a single line of remark text with OK and cancel buttons. The constructors store the
 * starting content and whether empty input is refused; setDefaultPrompt supplies an optional title
 * and hint. OK trims the input and, unless it is empty when content is required, passes it to the
 * listener and closes.
 */
package com.torneza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torneza.homefolio.R;
import com.torneza.itf.OnFinishRemarkListener;
import com.torneza.util.ToastUtil;
import com.torneza.util.Tools;
import com.torneza.util.UIUtils;

/**
 *  设置看房主题Dialog
 * 
 */
public class RemarkTitleDialog extends Dialog implements android.view.View.OnClickListener {

	private TextView tv_title;
	private EditText et_content;
	private String content;
	private String title;
	private String contentHint;
	/**
	 * Defaults to true, so the three-argument constructor refuses empty remarks.
	 */
	private boolean isNotNull = true;
	
	private OnFinishRemarkListener onFinishRemarkListener;

	public RemarkTitleDialog(Context context,String content,OnFinishRemarkListener onFinishRemarkListener) {
		super(context, R.style.dialog);
		this.content = content;
		this.onFinishRemarkListener = onFinishRemarkListener;
	}
	/**
	 * @param isNotNull 内容是否不能为空
	 */
	public RemarkTitleDialog(Context context,String content,boolean isNotNull,OnFinishRemarkListener onFinishRemarkListener) {
		super(context, R.style.dialog);
		this.content = content;
		this.onFinishRemarkListener = onFinishRemarkListener;
		this.isNotNull = isNotNull;
	}

	/**
	 * These values are read only in onCreate, so call this before the dialog is first shown. Null
	 * or empty values keep the layout's own title and hint.
	 */
	public void setDefaultPrompt(String title,String contentHint){
		this.title = title;
		this.contentHint = contentHint; 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_remark_title);
		tv_title = (TextView)findViewById(R.id.tv_title);
		et_content = (EditText)findViewById(R.id.et_content);
		
		if(!Tools.isEmpty(title)){
			tv_title.setText(title);
		}
		if(!Tools.isEmpty(contentHint)){
			et_content.setHint(contentHint);
		}
		
		et_content.setText(Tools.trim(content));
		findViewById(R.id.tv_sure).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			String remark = Tools.trim(et_content.getText().toString());
			// Input made only of spaces trims to empty. With isNotNull set, "   " shows the hint
			// (or the default hint text) as a toast and the dialog stays open. With isNotNull
			// false, the empty remark is passed on.
			if(isNotNull&&Tools.isEmpty(remark)){
				ToastUtil.toast(Tools.isEmpty(contentHint)?UIUtils.getString(R.string.remark_title_content_hint):contentHint);
			}else{
				if(onFinishRemarkListener != null){
					onFinishRemarkListener.onFinishRemark(remark);
				}
				dismiss();
			}
			break;
		case R.id.tv_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
