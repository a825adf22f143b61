/*
 * Holds the integer result codes of the TCP layer as compile-time constants in the companion of a
 * nested interface, read as TcpResultCodes.ResultCodes.CODE_101 and the like.
 */
package com.torsavio.module.basecommon.tcp

class TcpResultCodes {
    interface ResultCodes {

        companion object ResultCodeValues {
            const val CODE_MINUS_101 = -101

            const val CODE_MINUS_102 = -102

            const val CODE_MINUS_103 = -103

            const val CODE_MINUS_104 = -104

            const val CODE_MINUS_105 = -105

            const val CODE_MINUS_106 = -106

            const val CODE_MINUS_999 = -999

            const val CODE_101 = 101

            const val CODE_102 = 102

            const val CODE_103 = 103

            const val CODE_104 = 104
        }
    }
}
