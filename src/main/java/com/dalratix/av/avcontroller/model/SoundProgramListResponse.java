/*
 * Holds sound programs in a raw list that starts empty, never null.
 */
package com.dalratix.av.avcontroller.model;

import java.util.ArrayList;
import java.util.List;

public final class SoundProgramListResponse extends BaseModel {

	@SuppressWarnings({"rawtypes", "unchecked"})
	public List soundPrograms = new ArrayList();
}
