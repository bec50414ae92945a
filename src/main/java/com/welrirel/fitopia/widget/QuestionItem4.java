/*
 * Shows a collapsible question card with five radio options, tagged 0 to 4, in a body inflated
 * from a layout. Toggling the header check box opens or closes the body through openView and
 * closeView. Each of those calls the base class first and then changes llContent visibility.
 * Checking any option sets isAnswer and reveals ivLeft. getAnswer later walks the options in tag
 * order and turns each checked one into an answer entry under question id 6. The two-argument
 * constructor runs initView, which fills every view field the other methods use.
 */
package com.welrirel.fitopia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.sports.bean.QuestAndAnswerBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionItem4 extends BaseQuestItem implements View.OnClickListener {
    public Context mContext;
    public ImageView ivLeft;
    public CheckBox ivRight;
    public LinearLayout llContent;
    /**
     * Set true by the first checked option and reset nowhere in this class, so it stays true even
     * after the body is closed.
     */
    private boolean isAnswer;

    private List<RadioButton> rbList = new ArrayList<>();
    private RadioButton cb1;
    private RadioButton cb2;
    private RadioButton cb3;
    private RadioButton cb4;
    private RadioButton cb5;


    public QuestionItem4(Context context) {
        super(context);
    }

    /**
     * Used by layout inflation; it stores the context before initView because initView reads
     * mContext to obtain the inflater.
     */
    public QuestionItem4(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    @Override
    public void openView() {
        super.openView();
        llContent.setVisibility(VISIBLE);
    }

    @Override
    public void closeView() {
        super.closeView();
        llContent.setVisibility(GONE);
    }

    public void iniData() {

    }

    public void initView() {
        // Inflating with this as root attaches the layout's views to the widget, so the
        // findViewById calls below search the widget's own tree.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ac_question_info_item4, this);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        ivLeft = (ImageView) view.findViewById(R.id.iv_left);
        ivRight = (CheckBox) view.findViewById(R.id.iv_right);

        ivRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    openView();
                }else {
                    closeView();
                }
            }
        });



        // Each tag equals the button's index in rbList, and getAnswer unboxes it as the answer id,
        // so a checked cb3 reports id 2.
        cb1 = (RadioButton) view.findViewById(R.id.cb1);
        cb1.setTag(0);
        rbList.add(cb1);

        cb2 = (RadioButton) view.findViewById(R.id.cb2);
        cb2.setTag(1);
        rbList.add(cb2);

        cb3 = (RadioButton) view.findViewById(R.id.cb3);
        cb3.setTag(2);
        rbList.add(cb3);

        cb4 = (RadioButton) view.findViewById(R.id.cb4);
        cb4.setTag(3);
        rbList.add(cb4);

        cb5 = (RadioButton) view.findViewById(R.id.cb5);
        cb5.setTag(4);
        rbList.add(cb5);

        // Only the checked transition is handled; unchecking a button leaves isAnswer and ivLeft
        // unchanged.
        for (RadioButton rb : rbList) {
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        isAnswer = true;
                        ivLeft.setVisibility(VISIBLE);
                    }
                }
            });
        }


    }


    @Override
    public List<QuestAndAnswerBean> getAnswer() {
        // The base call comes first so the inherited questAndAnswerBean and QAList are prepared
        // before they are filled here.
        super.getAnswer();
        questAndAnswerBean.getQ().setqId(6);
        questAndAnswerBean.getQ().setqName("饮食习惯");
        // Adds one entry per checked button, in list order; with nothing checked the bean is still
        // appended, with no answer entries.
        for (RadioButton rb : rbList) {
            if (rb.isChecked()) {
                // A is an inner class and needs an outer instance, so a separate bean is created
                // just to build it.
                QuestAndAnswerBean.A a = new QuestAndAnswerBean().new A();
                a.setAName(rb.getText().toString());
                a.setAId((int) rb.getTag());
                questAndAnswerBean.getAlList().add(a);
            }
        }
        QAList.add(questAndAnswerBean);
        return QAList;
    }

    @Override
    public boolean isAnswer() {
        return isAnswer;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                // Decides by the body's current visibility, not by the check box state.
                if (llContent.getVisibility() == GONE) {
                    openView();
                } else {
                    closeView();
                }
                break;
        }
    }
}
