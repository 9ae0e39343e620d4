/*
 * Hook through which the component injects dependencies into a given
 * RequestTimeOffBottomSheetDialogFragment instance.
 */
package com.ralmelor.dc.staff.schedule.request_time_off;

public interface RequestTimeOffBottomSheetDialogFragment_GeneratedInjector {
  void injectRequestTimeOffBottomSheetDialogFragment(
      RequestTimeOffBottomSheetDialogFragment requestTimeOffBottomSheetDialogFragment);
}
