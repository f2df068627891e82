/*
 * Click listener that holds its IconPremiumFragment and forwards each click, with the clicked
 * view, to onPurchase4Clicked, which requests product "threediondark_4".
 */
package app.ui;

import android.view.View;

public final class Purchase4Listener implements View.OnClickListener {
    public final IconPremiumFragment fragment;

    public Purchase4Listener(IconPremiumFragment iconPremiumFragment) {
        this.fragment = iconPremiumFragment;
    }

    public void citrus() {
    }

    @Override
    public final void onClick(View view) {
        fragment.onPurchase4Clicked(view);
    }
}
