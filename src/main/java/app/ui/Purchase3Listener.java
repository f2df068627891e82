/*
 * Click listener that holds its IconPremiumFragment and forwards each click, with the clicked
 * view, to onPurchase3Clicked, which requests product "threediondark_3".
 */
package app.ui;

import android.view.View;

public final class Purchase3Listener implements View.OnClickListener {
    public final IconPremiumFragment fragment;

    public Purchase3Listener(IconPremiumFragment iconPremiumFragment) {
        this.fragment = iconPremiumFragment;
    }

    public void citrus() {
    }

    @Override
    public final void onClick(View view) {
        fragment.onPurchase3Clicked(view);
    }
}
