package com.mingyuechunqiu.agile.framework.function;

import android.os.Bundle;

/**
 * Stand-in for the Agile framework's TransferDataCallback (not served here): supplies the data a
 * fragment hands to its activity or parent fragment.
 */
public interface TransferDataCallback {

    Bundle transferData();
}
