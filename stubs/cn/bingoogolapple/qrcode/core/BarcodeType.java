package cn.bingoogolapple.qrcode.core;

/**
 * Stand-in for BGAQRCode's BarcodeType, which no registry serves: ALL reads every format ZXing
 * knows.
 */
public enum BarcodeType {
    ALL
}
