/*
 * Merges the lifecycle, scroll and page observer interfaces so that one object can register for
 * all three.
 */
package org.velreren.card.page.v3.observable;

import org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver;
import org.velreren.basecard.common.video.view.abs.IScrollObserver;

public interface IWrapperPageObserver extends IPageLifeCycleObserver, IScrollObserver, IPageObserver {

}
