/*
 * Reports undecodable input with a caller-supplied message and a reported input length of zero.
 */
package decoding

import java.nio.charset.MalformedInputException

class MalformedMessageException(override val message: String) : MalformedInputException(0)
