package com.ralmelor.bc.ui.login;

import android.content.Intent;
import android.os.Bundle;

import com.ralmelor.bc.databinding.EnterInvitationOrRegisterLayoutBinding;
import com.ralmelor.bc.ui.BCActivity;

/**
 * After registering without any kid: enter an invitation code (the kids it shares are attached to
 * the account), or create the first child's profile.
 */
public class EnterInvitationOrRegisterActivity extends BCActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EnterInvitationOrRegisterLayoutBinding binding = EnterInvitationOrRegisterLayoutBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		binding.invitationButton.setOnClickListener(v -> {
			startActivity(new Intent(this, InvitationCodeActivity.class));
			finish();
		});
		binding.createChildProfileButton.setOnClickListener(v -> {
			startActivity(new Intent(this, KidSettingsActivity.class));
			finish();
		});
	}
}
