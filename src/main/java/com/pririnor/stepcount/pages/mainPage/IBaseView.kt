/*
 * View side of a view–presenter pair; the view is handed its presenter of type T through
 * setPresenter.
 */
package com.pririnor.stepcount.pages.mainPage

interface IBaseView<T> {
    fun setPresenter(presenter: T)
}
