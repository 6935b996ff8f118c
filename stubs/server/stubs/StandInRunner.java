package stubs;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test runner of this project: Robolectric (the Android host) with the stand-in servers of stubs/ running beside
 * it. The stand-ins' classes stay outside Robolectric's sandbox class loaders, so one set of servers, with one
 * state, serves every test class of the JVM.
 */
public class StandInRunner extends RobolectricTestRunner {
	public StandInRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		StandIns.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("stubs.").build();
	}

	/**
	 * Each test's process ends with the test, in the test's own sandbox: only that sandbox's classes (AppHost's, the
	 * app's) stop the activities and networks it started, whatever sandbox the next test class runs in.
	 */
	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		try {
			ReflectionHelpers.callStaticMethod(bootstrappedMethod.getDeclaringClass().getClassLoader(), "com.evteza.GoldenFlower.AppHost", "endProcess");
		} finally {
			super.afterTest(method, bootstrappedMethod);
		}
	}
}
