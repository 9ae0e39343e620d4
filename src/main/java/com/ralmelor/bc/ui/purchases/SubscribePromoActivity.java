package com.ralmelor.bc.ui.purchases;

import android.os.Bundle;
import android.widget.TextView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCUser;

import java.text.DateFormat;
import java.util.Date;

/**
 * The subscribe page of a user with a valid promo code (BCUser.hasValidPromoCode): the premium
 * plans of SubscribeBC2Activity, headed by the promo code and the day it ends.
 */
public class SubscribePromoActivity extends SubscribeBC2Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BCUser user = BCUser.getActiveUser();
        TextView title = findViewById(R.id.subscribeTitle);
        if (user == null || title == null || user.promoCode == null || user.promoCode.length() == 0)
            return;
        String label = user.promoCode;
        if (user.promoCodeExpire > 0)
            label += " - " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(user.promoCodeExpire));
        title.setText(label);
    }
}
