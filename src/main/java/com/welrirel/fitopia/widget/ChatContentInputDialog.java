/*
 * Dialog in the app's Dialog style that shows the chat content input layout and closes when
 * touched outside.
 */
package com.welrirel.fitopia.widget;

import android.app.Dialog;
import android.content.Context;

import com.welrirel.fitopia.R;

public class ChatContentInputDialog extends Dialog{
	private Context context;

	public ChatContentInputDialog(Context context){
		super(context, R.style.Dialog);
		this.setContentView(R.layout.dialog_chat_content_input);
		this.context = context;
		
		setCanceledOnTouchOutside(true);
	}

}
