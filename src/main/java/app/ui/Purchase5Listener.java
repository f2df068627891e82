/*
 * Click listener that holds its IconPremiumFragment and forwards each click, with the clicked
 * view, to onPurchase5Clicked, which requests product "threediondark_5".
 */
package app.ui;

import android.view.View;

public final class Purchase5Listener implements View.OnClickListener {
    public final IconPremiumFragment fragment;

    public Purchase5Listener(IconPremiumFragment iconPremiumFragment) {
        this.fragment = iconPremiumFragment;
    }

    public void citrus() {
    }

    @Override
    public final void onClick(View view) {
        fragment.onPurchase5Clicked(view);
    }
}
