/*
 * Click listener that holds its IconPremiumFragment and forwards each click, with the clicked
 * view, to onPurchase2Clicked, which requests product "threediondark_2".
 */
package app.ui;

import android.view.View;

public final class Purchase2Listener implements View.OnClickListener {
    public final IconPremiumFragment fragment;

    public Purchase2Listener(IconPremiumFragment iconPremiumFragment) {
        this.fragment = iconPremiumFragment;
    }

    public void citrus() {
    }

    @Override
    public final void onClick(View view) {
        fragment.onPurchase2Clicked(view);
    }
}
