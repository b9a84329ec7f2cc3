/*
 * Binds an already inflated LinearLayout holding a check box and three text views whose ids mark
 * terms, privacy and a joining word. The root is exposed twice: as getRoot and as the
 * smsLoginAgreement field. Construction goes through bind, which searches below the root for each
 * id and throws a NullPointerException at the first one it cannot find.
 */
package ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;

/**
 * View binding for the SMS login agreement row: a check box with terms and privacy links.
 */
public final class SmsLoginAgreementBinding implements ViewBinding {

    private final LinearLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    /**
     * The same object as rootView. bind passes the cast root for both constructor parameters.
     */
    @NonNull
    public final LinearLayout smsLoginAgreement;

    @NonNull
    public final TextView tvLoginRegisterSmsAnd;

    @NonNull
    public final TextView tvLoginRegisterSmsPrivacy;

    @NonNull
    public final TextView tvLoginRegisterSmsTerms;

    private SmsLoginAgreementBinding(
            @NonNull LinearLayout rootView,
            @NonNull CheckBox checkBox,
            @NonNull LinearLayout smsLoginAgreement,
            @NonNull TextView tvLoginRegisterSmsAnd,
            @NonNull TextView tvLoginRegisterSmsPrivacy,
            @NonNull TextView tvLoginRegisterSmsTerms) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.smsLoginAgreement = smsLoginAgreement;
        this.tvLoginRegisterSmsAnd = tvLoginRegisterSmsAnd;
        this.tvLoginRegisterSmsPrivacy = tvLoginRegisterSmsPrivacy;
        this.tvLoginRegisterSmsTerms = tvLoginRegisterSmsTerms;
    }

    @NonNull
    public static SmsLoginAgreementBinding bind(@NonNull View view) {
        int id = R.id.checkBox;
        // The check box is looked up first, so its absence is reported ahead of any text view.
        CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, id);
        if (checkBox == null) {
            throw missingId(view, id);
        }

        // The root itself fills this field. It is cast rather than searched, because
        // findChildViewById looks only below the given view and would not match the root.
        LinearLayout smsLoginAgreement = (LinearLayout) view;

        id = R.id.tv_login_register_sms_and;
        // The local names tvAnd, tvPrivacy and tvTerms are shorter than the fields they fill. The
        // constructor call below maps them in the order and, privacy, terms.
        TextView tvAnd = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvAnd == null) {
            throw missingId(view, id);
        }

        id = R.id.tv_login_register_sms_privacy;
        TextView tvPrivacy = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvPrivacy == null) {
            throw missingId(view, id);
        }

        id = R.id.tv_login_register_sms_terms;
        TextView tvTerms = (TextView) ViewBindings.findChildViewById(view, id);
        if (tvTerms == null) {
            throw missingId(view, id);
        }

        // The first two LinearLayout arguments are the same object, which makes rootView and
        // smsLoginAgreement equal.
        return new SmsLoginAgreementBinding(smsLoginAgreement, checkBox, smsLoginAgreement, tvAnd, tvPrivacy, tvTerms);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The message uses getResourceName's package:id/name form, for example ending in
     * :id/tv_login_register_sms_terms.
     */
    private static NullPointerException missingId(View view, int id) {
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
