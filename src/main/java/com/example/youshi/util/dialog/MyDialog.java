/*
 * Abstract base for centered dialogs: a subclass supplies DialogFindViewAndDone to find and wire
 * the views of its layout, and showDialog builds an AlertDialog, shows it, sets the layout, calls
 * that hook and then enables keyboard input. Passing any type other than -1 installs the shared
 * key listener, which consumes the back key.
 */
package com.example.youshi.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public abstract class MyDialog {

    private Activity activity; // 当前用户窗口的所属Activity;
    /**
     * The object is handed unchanged to DialogFindViewAndDone.
     */
    private Object object; // 动态操作对象，记录各个窗体中的意义不同的对象
    private AlertDialog dialog; // 对话框对象
    /**
     * -1 means no key listener is installed, so the back key closes the dialog as usual.
     */
    private int type = -1; // 窗体类型的判断标识

    public MyDialog(Activity activity, Object object) {
        this.activity = activity;
        this.object = object;
    }

    public MyDialog(Activity activity, Object object, int type) {
        this.activity = activity;
        this.object = object;
        this.type = type;
    }

    /**
     * 创建用户窗体对象。
     * 
     * @param layoutID 窗体的layout布局id.
     */
    public void showDialog(int layoutID) {
        // Nothing is shown for a missing or finishing activity, since its window can no longer
        // host a dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(false);
        if (type != -1) {
            dialog.setOnKeyListener(keylistener);
        }
        // The layout is set only after show(), so it replaces the content the AlertDialog sets up
        // when it is shown.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layoutID);
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        DialogFindViewAndDone(window, layoutID, object, dialog);
        // Clearing these flags lets inputs in the custom layout take focus and open the soft
        // keyboard; the mode below asks for the keyboard to be shown.
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    // 重载dialog关闭按键
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only back-key events with repeat count 0 are consumed, which covers both the press
            // and the release, so the dialog stays open; other keys pass through.
            return (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) ? true : false;
        }
    };

    /**
     * 新窗体的子组件初始化、事件注册实现方法。
     * 
     * @param layoutID 窗体的layout布局id
     * @param object 此窗体中传递的业务嗣后对象
     */
    public abstract void DialogFindViewAndDone(Window window, int layoutID,
            Object object, AlertDialog dialog);
}
