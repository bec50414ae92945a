/*
 * Shows a collapsible question card with three radio options, tagged 0 to 2, and reports the
 * chosen ones under question id 9. openView and closeView run the base class logic and then show
 * or hide llContent. The header check box's checked state drives those two methods. A checked
 * option flips isAnswer to true and makes ivLeft visible. getAnswer gathers every checked option's
 * text and tag into the question bean. initView must have run, through the two-argument
 * constructor, before any other member touches the views.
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

public class QuestionItem7 extends BaseQuestItem implements View.OnClickListener {
    public Context mContext;
    public ImageView ivLeft;
    public CheckBox ivRight;
    public LinearLayout llContent;
    /**
     * Turns true when any option is first checked and is never reset within this class.
     */
    private boolean isAnswer;

    public List<RadioButton> rbList = new ArrayList<>();
    private RadioButton cb1;
    private RadioButton cb2;
    private RadioButton cb3;
    private RadioButton cb4;
    private RadioButton cb5;


    public QuestionItem7(Context context) {
        super(context);
    }

    /**
     * Saves the context ahead of initView, which uses mContext to create the inflater.
     */
    public QuestionItem7(Context context, AttributeSet attrs) {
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

    @Override
    public void initView() {

        // Inflating into this attaches the layout's children to the widget, so findViewById below
        // searches the widget itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ac_question_info_item7, this);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        ivLeft = (ImageView) view.findViewById(R.id.iv_left);
        ivRight = (CheckBox) view.findViewById(R.id.iv_right);

        ivRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    openView();
                } else {
                    closeView();
                }
            }
        });
        // Each tag is the button's index in rbList and is unboxed as the answer id, so a checked
        // rb3 yields id 2.
        cb1 = (RadioButton) view.findViewById(R.id.rb1);
        cb1.setTag(0);
        rbList.add(cb1);

        cb2 = (RadioButton) view.findViewById(R.id.rb2);
        cb2.setTag(1);
        rbList.add(cb2);

        cb3 = (RadioButton) view.findViewById(R.id.rb3);
        cb3.setTag(2);
        rbList.add(cb3);

        // Reacts only when a button becomes checked; unchecking leaves the answered state and
        // ivLeft alone.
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
        // The base call runs before any field use so the inherited questAndAnswerBean and QAList
        // are ready.
        super.getAnswer();
        questAndAnswerBean.getQ().setqId(9);
        questAndAnswerBean.getQ().setqName("力量能力");
        // Produces one entry per checked button, in list order; with none checked the bean is
        // appended without entries.
        for (RadioButton rb : rbList) {
            if (rb.isChecked()) {
                // Building inner class A requires an enclosing instance, supplied by a newly
                // created bean.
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
                // The branch is chosen from the body's current visibility, not from the check box.
                if (llContent.getVisibility() == GONE) {
                    openView();
                } else {
                    closeView();
                }
                break;
        }
    }
}
