package com.normemex.voice.arch.mvvm.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the ViewModels: makes the repository named by its type argument (T) with that class's
 * no-argument constructor and cancels the repository's requests when it is cleared.
 */
public class AbsViewModel<T extends BaseRepository> extends AndroidViewModel {

    public T mRepository;

    public AbsViewModel(@NonNull Application application) {
        super(application);
        // With no BaseRepository type argument mRepository stays null.
        Class<T> repositoryClass = typeArgument(getClass(), BaseRepository.class);
        if (repositoryClass != null) {
            try {
                // The class needs an accessible no-argument constructor, else making the ViewModel
                // fails with IllegalStateException.
                mRepository = repositoryClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot create " + repositoryClass.getName(), e);
            }
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Checked for null because a ViewModel without a repository type has none.
        if (mRepository != null) {
            mRepository.unDisposable();
        }
    }

    /**
     * The first type argument, given to clazz or one of its superclasses, that is a subclass of
     * bound; null when there is none.
     */
    @SuppressWarnings("unchecked")
    static <C> Class<C> typeArgument(Class<?> clazz, Class<? super C> bound) {
        // Walks up from clazz, stopping at Object. Example: with B extends A and A extends
        // AbsViewModel<R>, B's superclass A is not parameterized, so the next step reads A's
        // superclass and answers R.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    // An argument written as Foo<Bar> counts by its raw class Foo.
                    if (argument instanceof ParameterizedType) {
                        argument = ((ParameterizedType) argument).getRawType();
                    }
                    // Type variables and wildcards are not a Class and are skipped. The first
                    // match wins, nearest class first and then left to right.
                    if (argument instanceof Class && bound.isAssignableFrom((Class<?>) argument)) {
                        return (Class<C>) argument;
                    }
                }
            }
        }
        return null;
    }
}
