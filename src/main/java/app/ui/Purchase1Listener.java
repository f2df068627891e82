/*
 * Click listener that holds its IconPremiumFragment and forwards each click, with the clicked
 * view, to onPurchase1Clicked, which requests product "threediondark_1".
 */
package app.ui;

import android.view.View;

public final class Purchase1Listener implements View.OnClickListener {
    public final IconPremiumFragment fragment;

    public Purchase1Listener(IconPremiumFragment iconPremiumFragment) {
        this.fragment = iconPremiumFragment;
    }

    public void citrus() {
    }

    @Override
    public final void onClick(View view) {
        fragment.onPurchase1Clicked(view);
    }
}
