/*
 * Declares a Serializable class with no properties or members.
 */
package com.example.guluyouxi_empty.request.bean

import java.io.Serializable

class GameX(
) :
    Serializable {
}
