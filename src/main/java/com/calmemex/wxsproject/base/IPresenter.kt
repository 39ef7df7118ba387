/*
 * Declares an empty marker interface with no members.
 */
package com.calmemex.wxsproject.base

interface IPresenter
