/*
 * A JUnit runner that builds Robolectric's class-loader settings as usual, then copies them into a
 * subclass that also acquires javax.microedition classes. The sandbox can then load the J2ME layer
 * beside the Android classes it extends.
 */
package com.talvevan.xiayi1;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes in its sandbox, but the project's J2ME layer
 * (javax.microedition.*) extends Android classes: this runner lets the sandbox load it.
 */
public class GameTestRunner extends RobolectricTestRunner {
	public GameTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration c = super.createClassLoaderConfig(method);
		// Reflection copies all nine private fields of the default configuration, in the order of
		// the constructor's parameters. A field renamed in Robolectric makes get throw
		// IllegalStateException.
		return new InstrumentationConfiguration(get(c, "classNameTranslations"), get(c, "interceptedMethods"),
				get(c, "instrumentedPackages"), get(c, "instrumentedClasses"), get(c, "classesToNotAcquire"),
				get(c, "packagesToNotAcquire"), get(c, "packagesToNotInstrument"), get(c, "classesToNotInstrument"),
				get(c, "classesToNotInstrumentRegex")) {
			@Override
			public boolean shouldAcquire(String name) {
				// Every javax.microedition class except the khronos ones is acquired. All other
				// names keep the default decision.
				return name.startsWith("javax.microedition.") && !name.startsWith("javax.microedition.khronos.")
						|| super.shouldAcquire(name);
			}
		};
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(InstrumentationConfiguration c, String name) {
		try {
			Field f = InstrumentationConfiguration.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(c);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
