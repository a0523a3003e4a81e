/* Stand-in backend (see StubServer): reads the parts of a multipart/form-data body (chat/uploadImage) */
package stub.server

object Multipart {
    /** part name (or file name) -> bytes */
    fun parse(contentType: String, body: ByteArray): Map<String, ByteArray> {
        val boundary = contentType.substringAfter("boundary=", "").trim('"', ' ')
        if (boundary.isEmpty()) return emptyMap()
        val text = String(body, Charsets.ISO_8859_1)
        val parts = LinkedHashMap<String, ByteArray>()
        for (chunk in text.split("--$boundary")) {
            val split = chunk.indexOf("\r\n\r\n")
            if (split < 0) continue
            val head = chunk.substring(0, split)
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            parts[name] = chunk.substring(split + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            Regex("filename=\"([^\"]*)\"").find(head)?.let { parts["filename:$name"] = it.groupValues[1].toByteArray() }
        }
        return parts
    }
}
