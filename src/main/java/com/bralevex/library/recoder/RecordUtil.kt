package com.bralevex.library.recoder

import com.bralevex.library.baselibrary.base.BaseApplication
import java.io.File

/** Where recordings are kept: one folder an order, named by its order number, under "record". */
object RecordUtil {

    fun getRecordFileDir(): File = File(BaseApplication.appContext.filesDir, "record")

    /**
     * Not created here; startRecorder makes it with mkdirs().
     */
    fun getDirByOrderId(orderId: String): File = File(getRecordFileDir(), orderId)
}
