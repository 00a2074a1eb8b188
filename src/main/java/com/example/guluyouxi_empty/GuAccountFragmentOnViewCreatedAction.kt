/*
 * Another internal no-argument action whose empty body performs no work when invoked.
 */
package com.example.guluyouxi_empty

internal val GuAccountFragmentOnViewCreatedAction: () -> Unit = {
}
