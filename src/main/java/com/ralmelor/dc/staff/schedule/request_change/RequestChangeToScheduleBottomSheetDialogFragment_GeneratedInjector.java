/*
 * Hook through which the Hilt component injects dependencies into a given
 * RequestChangeToScheduleBottomSheetDialogFragment instance.
 */
package com.ralmelor.dc.staff.schedule.request_change;

public interface RequestChangeToScheduleBottomSheetDialogFragment_GeneratedInjector {
  void injectRequestChangeToScheduleBottomSheetDialogFragment(
      RequestChangeToScheduleBottomSheetDialogFragment requestChangeToScheduleBottomSheetDialogFragment);
}
