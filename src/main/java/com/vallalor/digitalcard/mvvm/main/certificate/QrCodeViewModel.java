/*
 * View model of QrCodeActivity. The screen calls none of its members, so it only carries the
 * loading and error LiveData of BaseViewModel.
 */
package com.vallalor.digitalcard.mvvm.main.certificate;

import com.vallalor.common.mvvm.BaseViewModel;

public class QrCodeViewModel extends BaseViewModel {
}
