/*
 * Premium purchase screen. Each of the five buttons reaches its own requestPurchase method through
 * a separate listener class. That method passes a fixed product id to the host activity's
 * PurchaseCallback when the preferences report a signed-in user, and calls onPurchaseUnavailable
 * otherwise. A one-column RecyclerView shows FAQ entries built by pairing the faq_questions and
 * faq_answers string arrays index by index. The callback is taken from the context in onAttach and
 * cleared in onDetach, so purchases can only be requested while the fragment is attached to an
 * activity implementing the interface.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.FaqAdapter;
import app.ui.list.FaqItem;

import com.lornetro.threediondark.R;

import java.util.ArrayList;

public class IconPremiumFragment extends BaseThemedFragment {
    public Button purchaseButton1;
    /**
     * Assigned only when the attach context is an Activity and reset to null in onDetach; it must
     * be non-null whenever a purchase button is clicked.
     */
    public PurchaseCallback callback;
    /**
     * Final and kept across view rebuilds because the instance is retained, so it is cleared
     * before each refill to avoid duplicate FAQ entries.
     */
    public final ArrayList<FaqItem> faqItems = new ArrayList<>();
    public RecyclerView recyclerView;
    public Button purchaseButton2;
    public Button purchaseButton3;
    public Button purchaseButton4;
    public Button purchaseButton5;

    /**
     * Implemented by the host activity. onAttach casts the context to this type, so an activity
     * that does not implement it fails with ClassCastException.
     */
    public interface PurchaseCallback {
        void onProductSelected(String str);

        void onPurchaseUnavailable();

        default void citrus() {
        }
    }

    /**
     * Example: a signed-in user tapping the first button sends "threediondark_1" to
     * onProductSelected. A signed-out user triggers onPurchaseUnavailable and no id is sent.
     */
    private void requestPurchase1(View view) {
        if (getThemeManager().isSignedIn()) {
            this.callback.onProductSelected("threediondark_1");
        } else {
            this.callback.onPurchaseUnavailable();
        }
    }

    private void requestPurchase2(View view) {
        if (getThemeManager().isSignedIn()) {
            this.callback.onProductSelected("threediondark_2");
        } else {
            this.callback.onPurchaseUnavailable();
        }
    }

    private void requestPurchase3(View view) {
        if (getThemeManager().isSignedIn()) {
            this.callback.onProductSelected("threediondark_3");
        } else {
            this.callback.onPurchaseUnavailable();
        }
    }

    private void requestPurchase4(View view) {
        if (getThemeManager().isSignedIn()) {
            this.callback.onProductSelected("threediondark_4");
        } else {
            this.callback.onPurchaseUnavailable();
        }
    }

    private void requestPurchase5(View view) {
        if (getThemeManager().isSignedIn()) {
            this.callback.onProductSelected("threediondark_5");
        } else {
            this.callback.onPurchaseUnavailable();
        }
    }

    @Override
    public void citrus() {
    }

    public void onPurchase1Clicked(View view) {
        requestPurchase1(view);
    }

    public void onPurchase2Clicked(View view) {
        requestPurchase2(view);
    }

    public void onPurchase3Clicked(View view) {
        requestPurchase3(view);
    }

    public void onPurchase4Clicked(View view) {
        requestPurchase4(view);
    }

    public void onPurchase5Clicked(View view) {
        requestPurchase5(view);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // The cast requires the activity to implement PurchaseCallback. After a configuration
            // change, the retained fragment is re-attached and this assigns the new activity.
            this.callback = (PurchaseCallback) context;
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // Retaining the instance keeps faqItems across configuration changes. The callback is
        // still refreshed by the detach and attach pair.
        setRetainInstance(true);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_icon_premium_request, viewGroup, false);
        this.purchaseButton1 = view.findViewById(R.id.btn_purchase_1);
        this.purchaseButton1.setOnClickListener(new Purchase1Listener(this));
        this.purchaseButton2 = view.findViewById(R.id.btn_purchase_2);
        this.purchaseButton2.setOnClickListener(new Purchase2Listener(this));
        this.purchaseButton3 = view.findViewById(R.id.btn_purchase_3);
        this.purchaseButton3.setOnClickListener(new Purchase3Listener(this));
        this.purchaseButton4 = view.findViewById(R.id.btn_purchase_4);
        this.purchaseButton4.setOnClickListener(new Purchase4Listener(this));
        this.purchaseButton5 = view.findViewById(R.id.btn_purchase_5);
        this.purchaseButton5.setOnClickListener(new Purchase5Listener(this));
        // answers must have at least as many entries as questions; otherwise the loop below throws
        // ArrayIndexOutOfBoundsException. Any extra answers are ignored.
        String[] questions = getResources().getStringArray(R.array.faq_questions);
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.recyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid lay items out as a single column.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // The instance is retained, so the view may be built again for the same list
        this.faqItems.clear();
        // Pairs each question with the answer at the same index; for example, questions[2] goes
        // with answers[2] in the third item.
        for (int i = 0; i < questions.length; i++) {
            this.faqItems.add(new FaqItem(questions[i], answers[i]));
        }
        FaqAdapter faqAdapter = new FaqAdapter(getActivity());
        faqAdapter.replaceItems(this.faqItems);
        this.recyclerView.setAdapter(faqAdapter);
        this.recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        return view;
    }

    public void onDetach() {
        super.onDetach();
        this.callback = null;
    }
}
