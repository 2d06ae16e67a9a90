// Stand-in for SuspensionIndexBar's IndexBar (com.mcxtzhang.indexlib), written from its callers: a side bar of
// index letters; it gives each list item its pinyin and letter (pinyin4j), sorts the list, and on touch shows the
// letter in a hint TextView and scrolls the list to the letter's first item.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IndexBar extends View {

    private static final String ALL = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mIndexes = new ArrayList<>();
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private boolean mNeedRealIndex;
    private int mHeaderViewCount;

    /**
     * The indexBarTextSize and indexBarPressBackground XML attributes are not read in this stub,
     * unlike the library, which takes text size and pressed background from them; here the text is
     * always grey at 12sp and the background never changes on press.
     */
    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        setIndexes();
    }

    public IndexBar setmPressedShowTextView(TextView textView) {
        mPressedShowTextView = textView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        mNeedRealIndex = needRealIndex;
        setIndexes();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    /** fills each item's pinyin and tag, sorts the list in place by pinyin ("#" last) */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        mSourceDatas = datas;
        if (datas != null) {
            for (BaseIndexPinyinBean bean : datas) {
                if (bean.isNeedToPinyin()) {
                    String pinyin = toPinyin(bean.getTarget());
                    bean.setBaseIndexPinyin(pinyin);
                    char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
                    bean.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
                }
            }
            Collections.sort(datas, (a, b) -> {
                boolean sharpA = "#".equals(a.getBaseIndexTag()), sharpB = "#".equals(b.getBaseIndexTag());
                if (sharpA != sharpB) {
                    return sharpA ? 1 : -1;
                }
                return String.valueOf(a.getBaseIndexPinyin()).compareTo(String.valueOf(b.getBaseIndexPinyin()));
            });
        }
        setIndexes();
        return this;
    }

    private static String toPinyin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : String.valueOf(text).toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 格式固定，不会出错
            }
            sb.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(Character.toUpperCase(c)));
        }
        return sb.toString();
    }

    private void setIndexes() {
        mIndexes.clear();
        for (int i = 0; i < ALL.length(); i++) {
            String letter = ALL.substring(i, i + 1);
            if (!mNeedRealIndex || firstPosition(letter) >= 0) {
                mIndexes.add(letter);
            }
        }
    }

    private int firstPosition(String tag) {
        if (mSourceDatas != null) {
            for (int i = 0; i < mSourceDatas.size(); i++) {
                if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private float cellHeight() {
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / Math.max(1, mIndexes.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexes.size(); i++) {
            float center = getPaddingTop() + cell * i + cell / 2;
            canvas.drawText(mIndexes.get(i), getWidth() / 2f, center - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mIndexes.isEmpty()) {
                    break;
                }
                int i = (int) ((event.getY() - getPaddingTop()) / cellHeight());
                String letter = mIndexes.get(Math.max(0, Math.min(i, mIndexes.size() - 1)));
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.VISIBLE);
                    mPressedShowTextView.setText(letter);
                }
                int position = firstPosition(letter);
                if (mLayoutManager != null && position >= 0) {
                    mLayoutManager.scrollToPositionWithOffset(position + mHeaderViewCount, 0);
                }
                break;
            default:
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    }
}
