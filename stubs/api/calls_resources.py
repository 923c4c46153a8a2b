"""Resource calls of the stub server: a speaker's resources by type (`resource`) and a speaker's
songs, archives and sayings in one language (`get_<lang>_<kind>_for_speaker`), from data/resources.json."""
from urllib.parse import unquote

from store import load

ROWS = load('resources.json')
LANGUAGES = {'English': 'eng', 'Tamil': 'tamil'}
FIELDS = ('id', 'title', 'description', 'type', 'link')


def rows(speaker, language, kind=None):
    return [{k: r[k] for k in FIELDS} for r in ROWS if speaker in r['speaker']
            and r['language'] == language and kind in (None, r['kind'])]


def resource(form):
    """Tabs "0", "1", ... name the types; each type names its items."""
    found = rows(form.get('speaker'), LANGUAGES.get(form.get('language')))
    types = list(dict.fromkeys(r['type'] for r in found))
    answer = {str(i): t for i, t in enumerate(types)}
    answer.update({t: [r for r in found if r['type'] == t] for t in types})
    return {'resource': answer}


def for_speaker(language, kind):
    # The app encodes the speaker once itself before the form encoding: decode it again.
    return lambda form: rows(unquote(form.get('speaker', '')), language, kind)


CALLS = {'resource': resource}
for lang in LANGUAGES.values():
    for kind in ('audio_songs', 'songs', 'archives', 'founders_say'):
        CALLS['get_%s_%s_for_speaker' % (lang, kind)] = for_speaker(lang, kind)
