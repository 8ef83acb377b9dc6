package com.solrarex.shuge_sdk_v1.ad.base

/**
 * An extra ad network loader handed to AdManager.initSig.
 */
interface IAdLoader
