/*
 * A numeric keypad view that stands in for the system soft keyboard when it is bound to an
 * EditText. The constructor reads two styled flags, then initView inflates the layout and builds a
 * 3-column grid of twelve keys whose click handler edits the bound field's text at its cursor.
 * setEditText binds the field, makes a click on it call show(), and turns off the soft keyboard
 * for it. Key presses do nothing until a field is bound or while setClickEnable(false) is in
 * effect. The dismiss button hides the view with a slide-out animation, and show() slides it back
 * in.
 */
package org.mp.dao.setting.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mindmatrix.mp.R;

import app.ui.KeyboardAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数字键盘输入View
 */
public class NumKeyBoardView extends RelativeLayout  {

    Context context;// 上下文
    /**
     * Grid data, one map per key whose "name" entry is the label; its index is the adapter
     * position used by the click handler.
     */
    private ArrayList items;// 按键数据
    private RecyclerView recyclerView;// 键盘
    private ImageView dismissView;// 隐藏的按钮
    private EditText editText;// 输入框
    private View topLine;// 顶部的线
    /**
     * When false, every key press is ignored; toggled through setClickEnable.
     */
    private boolean clickEnable = true;// 点击是否可用
    private Animation inAnimation;//进入动画
    private Animation outAnimation;//离开动画

    /**
     * When false, the dot key at position 9 inserts nothing.
     */
    private boolean dotEnabled;//是否显示点点
    /**
     * When true, initView hides the dismiss button and the top line.
     */
    private boolean compact;//是否更紧凑一点

    /**
     * Notified on every delete key press, even when the field is already empty.
     */
    private OnDelClickListener delClickListener;//删除字符的回调

    public NumKeyBoardView(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(set, org.mp.R.styleable.NumKeyBoardView);
        // 属性下标: 1 = 是否显示点点, 0 = 是否更紧凑一点
        dotEnabled = typedArray.getBoolean(1,true);
        compact = typedArray.getBoolean(0,false);
        typedArray.recycle();
        initView();
    }

    /**
     * Calls setShowSoftInputOnFocus(false) through reflection so that focusing the field does not
     * open the system keyboard. Any failure is only printed, and the system keyboard then behaves
     * as before.
     */
    private void disableSoftInput(EditText editText) {//可以禁止键盘弹出
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInput;
            setShowSoftInput = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInput.setAccessible(true);
            setShowSoftInput.invoke(editText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAnimations() {
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
    }

    /**
     * Builds the twelve keys in grid order: indexes 0-8 hold "1"-"9", 9 holds ".", 10 holds "0"
     * and 11 holds an empty label used as the delete key. The handler below depends on these
     * indexes.
     */
    private void initKeyboard() {
        // 填充数字按钮
        for (int i = 1; i < 13; i++) {
            Map<String, String> map = new HashMap<>();
            if (i < 10) {
                map.put("name", String.valueOf(i));
            } else if (i == 10) {
                map.put("name", ".");
            } else if (i == 11) {
                map.put("name", String.valueOf(0));
            } else if (i == 12) {
                map.put("name", "");
            }
            items.add(map);
        }

        KeyboardAdapter adapter = new KeyboardAdapter(context, items, dotEnabled);// 实例化一个适配器
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);

        adapter.setOnKeyClickListener(new KeyboardAdapter.OnKeyClickListener() {
            @Override
            public void onKeyClick(View view, int position) {
                // 判断是否允许点击
                if (!isClickEnable()) {
                    return;
                }
                if (editText == null) {
                    return;
                }
                String inputNum = editText.getText().toString().trim();
                if (position == 11) {// 删除按钮
                    if (delClickListener != null){
                        delClickListener.onDelete();
                    }
                    // 如果已经为空了，那么直接返回
                    if (TextUtils.isEmpty(inputNum)){
                        return;
                    }
                    // 获取光标位置，然后删除
                    int start = editText.getSelectionStart();
                    // Deletes the one character before the cursor; with the cursor at 0 nothing is
                    // removed.
                    if (start > 0) {
                        editText.getText().delete(start - 1, start);
                    }
                } else if (position == 9) {// 这是小数点按钮
                    if (dotEnabled){//是否显示点点
                        Editable curEdiText = editText.getText();// 输入框的内容
                        int start = editText.getSelectionStart();
                        // A dot typed at the very start gets a leading zero, so "5" with the
                        // cursor at 0 becomes "0.5".
                        if (start == 0){
                            curEdiText.insert(start, "0" + ".");// 光标所在的位置插入小数点
                        }else{
                            curEdiText.insert(start, ".");// 光标所在的位置插入小数点
                        }
                    }
                } else {
                    Editable curEdiText = editText.getText();// 输入框的内容
                    // For positions 0-8 and 10 the inserted text is the key's label, so position
                    // 10 inserts "0".
                    String number = (String) ((Map) items.get(position)).get("name");
                    int start = editText.getSelectionStart();
                    if (curEdiText.toString().contains(".")){
                        // Once the text has a dot, a digit is refused when the part before the
                        // first dot is already longer than 5 characters and the cursor is at index
                        // 5 or less. For example, with "123456.7" and the cursor at 3 nothing is
                        // inserted, but typing after the dot still works.
                        if (inputNum.split("\\.")[0].length() > 5 && start <= 5){
                            return;
                        }
                        curEdiText.insert(start, number);//光标所在的位置插入内容
                        return;
                    }
                    curEdiText.insert(start, number);//光标所在的位置插入内容
                }
            }
        });
    }

    /**
     * items must exist before initKeyboard fills it, and the animations are loaded before any
     * listener can start them.
     */
    private void initView() {
        items = new ArrayList<>();
        View rootView = View.inflate(context, R.layout.layout_key_board, null);
        dismissView = (ImageView) rootView.findViewById(R.id.iv_dismiss);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.gv_keyboard);
        topLine = rootView.findViewById(R.id.top_line);
        if (compact){//紧凑一点
            dismissView.setVisibility(View.GONE);
            rootView.findViewById(R.id.top_line).setVisibility(View.GONE);
        }

        initAnimations();
        initKeyboard();
        initDismissListener();
        addView(rootView);
    }

    /**
     * The out animation is started on this view before it is set to GONE.
     */
    private void initDismissListener() {// 初始化隐藏的监听器
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimation(outAnimation);
                setVisibility(View.GONE);
            }
        });
    }

    public void hideDismissView(){
        if (dismissView != null){
            dismissView.setVisibility(GONE);
        }
    }

    public ImageView getIvDismiss(){
        return dismissView;
    }

    public void hideTopLine(){
        if (topLine != null){
            topLine.setVisibility(GONE);
        }
    }

    /**
     * 显示键盘
     */
    public void show() {
        //如果已经出现了,就不再出现
        if (getVisibility() == VISIBLE){
            return;
        }
        setVisibility(VISIBLE);
        startAnimation(inAnimation);
    }

    public void setClickEnable(boolean isClickEnable){
        this.clickEnable = isClickEnable;
    }

    public void setDelClickListener(OnDelClickListener delClickListener){
        this.delClickListener = delClickListener;
    }

    /**
     * Must be called before the keypad can edit anything, since key presses return early while
     * editText is null.
     */
    public void setEditText(EditText editText){
        this.editText = editText;
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        disableSoftInput(editText);
    }

    private boolean isClickEnable(){
        return clickEnable;
    }

    public interface OnDelClickListener{
        void onDelete();
    }
}
