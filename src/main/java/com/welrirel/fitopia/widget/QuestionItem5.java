/*
 * Shows a collapsible question card with eight tappable option rows; one row at a time is
 * highlighted and recorded as the answer. The header check box opens and closes the body through
 * openView and closeView. Each of those chains to the base class and then changes llContent
 * visibility. Every row sends its clicks to this class's onClick. onClick maps the row's view id
 * to an index from 0 to 7, stores it in seletId, and calls changeBg. changeBg repaints the rows
 * and marks the question as answered. getAnswer reads seletId and emits a single answer entry
 * under question id 7.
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
import android.widget.RelativeLayout;

import com.welrirel.fitopia.R;
import com.welrirel.fitopia.sports.bean.QuestAndAnswerBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionItem5 extends BaseQuestItem implements View.OnClickListener {
    public Context mContext;
    public ImageView ivLeft;
    public CheckBox ivRight;
    public LinearLayout llContent;


    /**
     * Set by changeBg on the first row click and never cleared in this class.
     */
    private boolean isAnswer;
    /**
     * Index of the last clicked row, 0 for rl1 up to 7 for rl8. As an int field it starts at 0, so
     * before any click it already names the first row.
     */
    private int seletId;


    /**
     * Holds all eight rows; changeBg walks this list to repaint every row on each selection.
     */
    public List<RelativeLayout> rlList = new ArrayList<>();

    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private RelativeLayout rl4;
    private RelativeLayout rl5;
    private RelativeLayout rl6;
    private RelativeLayout rl7;
    private RelativeLayout rl8;


    public QuestionItem5(Context context) {
        super(context);
    }

    public QuestionItem5(Context context, AttributeSet attrs) {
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.ac_question_info_item5, this);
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

        rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
        // The string tags follow list order, but onClick takes the index from the view id and does
        // not read these tags.
        rl1.setTag("0");
        rlList.add(rl1);
        rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
        rlList.add(rl2);
        rl2.setTag("1");
        rl3 = (RelativeLayout) view.findViewById(R.id.rl3);
        rl3.setTag("2");
        rlList.add(rl3);
        rl4 = (RelativeLayout) view.findViewById(R.id.rl4);
        rl4.setTag("3");
        rlList.add(rl4);
        rl5 = (RelativeLayout) view.findViewById(R.id.rl5);
        rlList.add(rl5);
        rl5.setTag("4");
        rl6 = (RelativeLayout) view.findViewById(R.id.rl6);
        rlList.add(rl6);
        rl6.setTag("5");
        rl7 = (RelativeLayout) view.findViewById(R.id.rl7);
        rlList.add(rl7);
        rl7.setTag("6");
        rl8 = (RelativeLayout) view.findViewById(R.id.rl8);
        rlList.add(rl8);
        rl8.setTag("7");

        // All rows share this as their listener, so a new row needs a matching case in onClick's
        // switch to be selectable.
        for (RelativeLayout rl : rlList) {
            rl.setOnClickListener(this);
        }

    }


    @Override
    public List<QuestAndAnswerBean> getAnswer() {
        // The base call prepares the inherited questAndAnswerBean and QAList before this method
        // fills them.
        super.getAnswer();
        questAndAnswerBean.getQ().setqId(7);
        questAndAnswerBean.getQ().setqName("体型状态");
        // Exactly one entry is added, whether or not a row was clicked. Its name is the index as
        // text: clicking rl3 gives name "2" and id 2.
        QuestAndAnswerBean.A a = questAndAnswerBean.new A();
        a.setAName(String.valueOf(seletId));
        a.setAId(seletId);
        questAndAnswerBean.getAlList().add(a);
        QAList.add(questAndAnswerBean);
        return QAList;
    }

    @Override
    public boolean isAnswer() {
        return isAnswer;
    }

    @Override
    public void onClick(View v) {
        // Each row case sets seletId before repainting, and every case ends with break, so the
        // order of the cases has no effect.
        switch (v.getId()) {
            case R.id.rl1:
                seletId = 0;
                changeBg(rl1, true);
                break;
            case R.id.rl2:
                seletId = 1;
                changeBg(rl2, true);
                break;
            case R.id.iv_right:
                if (llContent.getVisibility() == GONE) {
                    openView();
                } else {
                    closeView();
                }
                break;
            case R.id.rl3:
                seletId = 2;
                changeBg(rl3, true);
                break;
            case R.id.rl4:
                seletId = 3;
                changeBg(rl4, true);
                break;
            case R.id.rl5:
                seletId = 4;
                changeBg(rl5, true);
                break;
            case R.id.rl6:
                seletId = 5;
                changeBg(rl6, true);
                break;
            case R.id.rl7:
                seletId = 6;
                changeBg(rl7, true);
                break;
            case R.id.rl8:
                seletId = 7;
                changeBg(rl8, true);
                break;

        }

    }

    /**
     * Matches rows by view id: the clicked row gets the selected drawable and every other row gets
     * the alternate one, so only one row looks chosen.
     */
    private void changeBg(RelativeLayout rl, boolean isSelect) {
        // Marking the question answered happens here, so any row click both shows ivLeft and sets
        // isAnswer.
        ivLeft.setVisibility(VISIBLE);
        isAnswer = true;
        for (RelativeLayout rl1 : rlList) {
            if (rl.getId() == rl1.getId()) {
                rl1.setBackgroundResource(R.drawable.question_item_bg_style1_select);
            } else {
                rl1.setBackgroundResource(R.drawable.question_item_rl_bg_style1_select);
            }

        }
    }
}
