/*
 * Binds the fragment_login_page layout: a FrameLayout root with a phone entry field, three
 * LinearLayout containers, an area-code TextView, and two nested bindings. inflate builds the tree
 * and then calls bind. bind walks the ids in order, wraps the views found under layoutAgreement
 * and layoutBtn in their own binding types, and throws a NullPointerException naming the first id
 * it cannot resolve. layoutAgreement holds the root itself, while layoutAgreement1 holds the
 * nested agreement binding.
 */
package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindmatrix.mp.R;
import com.ooftf.operation.OperationEditText;

public final class FragmentLoginPageBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final OperationEditText etPhone;

    /**
     * The same object as rootView, assigned by casting the root and not by any id lookup.
     */
    @NonNull
    public final FrameLayout layoutAgreement;

    /**
     * A nested binding built from the descendant whose id is R.id.layoutAgreement. Its children
     * are reached through this object.
     */
    @NonNull
    public final SmsLoginAgreementBinding layoutAgreement1;

    /**
     * Built by SingleButtonBinding.bind, which casts the found view to Button. The view under
     * layoutBtn must therefore be a Button.
     */
    @NonNull
    public final SingleButtonBinding layoutBtn;

    @NonNull
    public final LinearLayout llBottomContainer;

    @NonNull
    public final LinearLayout llCountryContainer;

    @NonNull
    public final LinearLayout llPhoneContainer;

    @NonNull
    public final TextView tvAreaCode;

    private FragmentLoginPageBinding(@NonNull FrameLayout rootView,
            @NonNull OperationEditText etPhone, @NonNull FrameLayout layoutAgreement,
            @NonNull SmsLoginAgreementBinding layoutAgreement1,
            @NonNull SingleButtonBinding layoutBtn, @NonNull LinearLayout llBottomContainer,
            @NonNull LinearLayout llCountryContainer, @NonNull LinearLayout llPhoneContainer,
            @NonNull TextView tvAreaCode) {
        this.rootView = rootView;
        this.etPhone = etPhone;
        this.layoutAgreement = layoutAgreement;
        this.layoutAgreement1 = layoutAgreement1;
        this.layoutBtn = layoutBtn;
        this.llBottomContainer = llBottomContainer;
        this.llCountryContainer = llCountryContainer;
        this.llPhoneContainer = llPhoneContainer;
        this.tvAreaCode = tvAreaCode;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView below, so parent is only dereferenced when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.fragment_login_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginPageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.etPhone;
            // OperationEditText comes from an imported library. The lookup casts the found view to
            // it, so another widget under etPhone throws ClassCastException.
            OperationEditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null) {
                break missingId;
            }

            // Taking the root needs no lookup and cannot fail the missing-id check. id still holds
            // R.id.etPhone at this point.
            FrameLayout layoutAgreement = (FrameLayout) rootView;

            id = R.id.layoutAgreement;
            // Despite the similar field name, this search runs below the root, so it finds a child
            // with id layoutAgreement and never the root itself.
            View layoutAgreement1 = ViewBindings.findChildViewById(rootView, id);
            if (layoutAgreement1 == null) {
                break missingId;
            }
            // The nested bind runs before layoutBtn is searched. An exception thrown inside it
            // surfaces instead of any later missing-id report.
            SmsLoginAgreementBinding binding_layoutAgreement1 = SmsLoginAgreementBinding.bind(layoutAgreement1);

            id = R.id.layoutBtn;
            View layoutBtn = ViewBindings.findChildViewById(rootView, id);
            if (layoutBtn == null) {
                break missingId;
            }
            // SingleButtonBinding.bind throws ClassCastException if layoutBtn is not a Button,
            // before the remaining containers are looked up.
            SingleButtonBinding binding_layoutBtn = SingleButtonBinding.bind(layoutBtn);

            id = R.id.llBottomContainer;
            LinearLayout llBottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (llBottomContainer == null) {
                break missingId;
            }

            id = R.id.llCountryContainer;
            LinearLayout llCountryContainer = ViewBindings.findChildViewById(rootView, id);
            if (llCountryContainer == null) {
                break missingId;
            }

            id = R.id.llPhoneContainer;
            LinearLayout llPhoneContainer = ViewBindings.findChildViewById(rootView, id);
            if (llPhoneContainer == null) {
                break missingId;
            }

            id = R.id.tvAreaCode;
            TextView tvAreaCode = ViewBindings.findChildViewById(rootView, id);
            if (tvAreaCode == null) {
                break missingId;
            }

            // Nine arguments follow the constructor's parameter order. The root is passed twice,
            // once as rootView and once as layoutAgreement.
            return new FragmentLoginPageBinding((FrameLayout) rootView, etPhone, layoutAgreement,
                    binding_layoutAgreement1, binding_layoutBtn, llBottomContainer,
                    llCountryContainer, llPhoneContainer, tvAreaCode);
        }
        // For example, if only llCountryContainer is missing, id is R.id.llCountryContainer and
        // the last two lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
